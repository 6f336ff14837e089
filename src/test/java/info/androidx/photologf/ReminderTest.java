package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.photologf.db.Osirase;
import info.androidx.photologf.db.OsiraseDao;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Reminders: the hourly alarm, the slot alarms of today's reminders, the notification,
 * the sound choice and the reminder list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put back the zone other tests expect.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    private Application mApp;
    private SharedPreferences mPrefs;

    @Before
    public void setUp() {
        // The receiver reads the wall clock: a zone where it is now 12:xx keeps every time below
        // within today, whatever the hour the test runs at.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // Worked example: at 03:xx UTC the offset is 12 - 3 = +9, giving "GMT+09:00" and a local
        // hour of 12; at 20:xx UTC it is "GMT-08:00". The format %+03d always writes a sign and
        // two digits. Minutes are untouched, so local time is 12:mm and adding 180 minutes ends no
        // later than 15:59.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%+03d:00", 12 - utcHour)));
        mApp = RuntimeEnvironment.getApplication();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        // Written before any activity starts, so every test begins with this preference reading
        // false.
        mPrefs.edit().putBoolean("firsttime_key", false).commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void bootAndFirstStartOfNewVersionSetTheHourlyAlarm() {
        // fresh install: oldversioncode_key is 0
        AppTestSupport.startMain();
        // A fresh install's first start leaves exactly one scheduled alarm.
        List<ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertHourly(alarms.get(0));

        // a later start of the same version sets nothing
        ((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.get(0).operation);
        AppTestSupport.startMain();
        assertEquals(0, alarmManager().getScheduledAlarms().size());

        // each boot replaces the alarm, never adds one
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts go through the main looper, so they are only delivered once it is idled; one
        // alarm after two boots shows the second replaced the first.
        AppTestSupport.idle();
        alarms = alarmManager().getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertHourly(alarms.get(0));
    }

    @Test
    public void hourlyRunSetsTheSlotAlarmOfAReminderDueWithinTheHourOnly() {
        Calendar now = Calendar.getInstance();
        Calendar due = minutesFromNow(30);
        Osirase today = reminder("Pills", now.get(Calendar.DAY_OF_WEEK), hm(due));
        today.setAlarmb("Y");
        // Slot b is switched on but lies 180 minutes ahead, outside the hour, so it must not be
        // scheduled.
        today.setJikanb(hm(minutesFromNow(180)));
        new OsiraseDao(mApp).save(today);
        // Tomorrow's weekday wraps through 7: Saturday (7) gives 7 % 7 + 1 = 1, Sunday; Monday (2)
        // gives 3. The time matches the first reminder, so only the weekday excludes it.
        new OsiraseDao(mApp).save(reminder("Tomorrow", now.get(Calendar.DAY_OF_WEEK) % 7 + 1, hm(due)));

        hourlyRun();

        List<ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Equal to the millisecond because minutesFromNow zeroes seconds and milliseconds,
        // matching a time rebuilt from "HH:mm".
        assertEquals(due.getTimeInMillis(), alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TodoReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(today.getRowid().longValue(), intent.getLongExtra("KEY", 0));
        assertEquals("1", intent.getStringExtra("DAY"));
    }

    @Test
    public void chkCalenRules() {
        // 2024-05-31 is the fifth Friday and the last day of May
        assertTrue(chk(flags("fri"), 2024, 5, 31));
        assertFalse(chk(flags("mon"), 2024, 5, 31));
        // nth week narrows the weekday
        assertTrue(chk(flags("fri", "week5"), 2024, 5, 31));
        assertFalse(chk(flags("fri", "week1"), 2024, 5, 31));
        // the first Sunday (2024-05-05) lies in the second calendar week
        assertTrue(chk(flags("sun", "week1"), 2024, 5, 5));
        // Fails on the weekday alone: 31 May 2024 is a Friday.
        assertFalse(chk(flags("mon", "week5"), 2024, 5, 31));
        // month end
        assertTrue(chk(flags("getumatu"), 2024, 5, 31));
        assertFalse(chk(flags("getumatu"), 2024, 5, 30));
        // day of month and listed days
        Osirase o = flags();
        // Tuki holds a single day of the month.
        o.setTuki("30");
        assertTrue(chk(o, 2024, 5, 30));
        assertFalse(chk(o, 2024, 5, 31));
        o = flags();
        // Days holds several days of the month separated by '@'.
        o.setDays("3@31");
        assertTrue(chk(o, 2024, 5, 3));
        assertTrue(chk(o, 2024, 5, 31));
        assertFalse(chk(o, 2024, 5, 30));
        // With no flag and no day set, no date matches.
        assertFalse(chk(flags(), 2024, 5, 31));
    }

    @Test
    public void alarmRunNotifiesAndItsTapOpensMainWhichClearsIt() throws Exception {
        mPrefs.edit().putString("alermvibrator_key", "2").commit();
        // Cleared so that a value another test left in this static field cannot carry over.
        FuncApp.mAlermVibrator = 0;
        Osirase osirase = dueReminder();

        slotAlarmRun();

        List<Notification> notes = notifications().getAllNotifications();
        assertEquals(1, notes.size());
        assertEquals(mApp.getString(R.string.app_name), notes.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Title, a space, then only the first line of the content; "after a meal" after the
        // newline is dropped.
        assertEquals("Pills two tablets", notes.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The preference value "2" shows up as a 2000 ms vibration.
        assertEquals(2000, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        PendingIntent tap = notes.get(0).contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        Intent open = shadowOf(tap).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The row id reaches MainActivity as an int extra under ALARM_ID, which is how opening it
        // can find the reminder.
        assertEquals(osirase.getRowid().intValue(), open.getIntExtra(MainActivity.ALARM_ID, 0));

        // with a sound chosen, the run returns while it plays (on its own thread here, so that a
        // run that waits for the sound's end shows), and the end puts the ringer mode back
        mPrefs.edit().putInt("selectsound_key", 1).commit();
        // Every media source reports a 1000 ms duration and no preparation delay, so playback
        // completes once the main looper is advanced by a second or more.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Thread run = new Thread(this::slotAlarmRun);
        run.setDaemon(true);
        run.start();
        // Join with a 10-second limit; a thread still alive afterwards means the run blocked until
        // the sound ended.
        run.join(10000);
        assertFalse(run.isAlive());
        // While the sound plays, the ringer is forced to normal even though it was silent.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Advancing two seconds passes the 1000 ms duration, so the completion fires and restores
        // the silent mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // had a sound played, the music volume was kept: opening puts it back
        mPrefs.edit().putInt("selectsound_key", 1).putInt("mAlermOldVolume", 3).commit();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        new File(MainActivity.APPDIR).mkdirs();
        AppTestSupport.clearFileProviderCache();
        // Built with the tap's intent, so it carries ALARM_ID exactly as a real tap would.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        AppTestSupport.idle();
        assertEquals(0, notifications().getAllNotifications().size());
        // The music volume set to 9 above is replaced by the stored value 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void todayTodoDoneForTheReminderSilencesIt() {
        Osirase osirase = dueReminder();
        Calendar now = Calendar.getInstance();
        Todo todo = new Todo();
        todo.setHiduke(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
        todo.setIdmedicine(osirase.getRowid());
        todo = new TodoDao(mApp).save(todo);

        // not yet done: it rings
        slotAlarmRun();
        assertEquals(1, notifications().getAllNotifications().size());

        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        todo.setChecka("Y");
        new TodoDao(mApp).save(todo);
        slotAlarmRun();
        assertEquals(0, notifications().getAllNotifications().size());
    }

    @Test
    public void soundChoiceIsStoredAndReloaded() {
        MainActivity main = AppTestSupport.startMain().get();
        SelectSoundActivity sound = openSound(main);
        ListView list = sound.findViewById(R.id.ListSound);
        assertEquals(SelectSoundActivity.mSoundIds.length, list.getAdapter().getCount());
        // Position 0 is checked because no choice has been stored yet.
        assertEquals(0, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(2);
        assertTrue(sound.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sound).getResultCode());
        assertEquals(2, mPrefs.getInt("selectsound_key", 0));
        // Zeroed so that the 2 asserted next can only come from MainActivity handling the result.
        FuncApp.mSelectSound = 0;
        // Hands MainActivity the result of the intent it started for result, as the platform would
        // on return.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertEquals(2, FuncApp.mSelectSound);

        ListView again = openSound(main).findViewById(R.id.ListSound);
        // Reopening shows the stored choice checked, so the list reads its position from
        // preferences.
        assertEquals(2, again.getCheckedItemPosition());
    }

    @Test
    public void reminderListShowsDaysAndTimes() {
        Osirase o = flags("mon", "wed", "week1", "week3", "getumatu");
        o.setTitle("Pills");
        o.setTuki("15");
        // Worked example for the expected text: the weekdays run together as "MonWed", the weeks
        // become "1,3 week", then "end of month" and "15 of every month". The days "3@x@20" become
        // "3,20" with x dropped. Only the switched-on slots a and c add their times; slot b's
        // 12:00 is left out because alarmb is not set.
        o.setDays("3@x@20");
        o.setAlarma("Y");
        o.setJikana("07:30");
        o.setJikanb("12:00");
        o.setAlarmc("Y");
        o.setJikanc("21:05");
        new OsiraseDao(mApp).save(o);
        Osirase first = flags("sun");
        first.setTitle("Drops");
        first.setContent("left eye");
        new OsiraseDao(mApp).save(first);

        AlarmViewActivity activity = Robolectric.buildActivity(AlarmViewActivity.class,
                new Intent(mApp, AlarmViewActivity.class))
                .setup().get();
        ListView list = activity.findViewById(R.id.ListView01);
        // Drops, saved second, is listed first, so rows do not follow save order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Drops", rowText(list, 0, R.id.TextviewCalen));
        assertEquals("left eye", rowText(list, 0, R.id.TextviewContent));
        assertEquals("Pills", rowText(list, 1, R.id.TextviewCalen));
        assertEquals("MonWed 1,3 week end of month 15 of every month 3,20  07:30 21:05 ",
                rowText(list, 1, R.id.TextviewContent2));
    }

    private SelectSoundActivity openSound(MainActivity main) {
        // Menu item id 3 starts SelectSoundActivity for a result; the assertion below checks that
        // the started intent targets it.
        main.onMenuItemSelected(0, new RoboMenuItem(3));
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(SelectSoundActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectSoundActivity.class, intent).setup().get();
    }

    private static String rowText(ListView list, int position, int id) {
        // getChildAt works by position here because both rows are laid out on screen.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** A reminder of today with slot a due in 30 minutes. */
    private Osirase dueReminder() {
        Osirase osirase = reminder("Pills", Calendar.getInstance().get(Calendar.DAY_OF_WEEK),
                hm(minutesFromNow(30)));
        osirase.setContent("two tablets\nafter a meal");
        return new OsiraseDao(mApp).save(osirase);
    }

    /** The hourly run, then the slot alarm it set fires as the platform delivers it. */
    private void slotAlarmRun() {
        hourlyRun();
        ScheduledAlarm alarm = alarmManager().getNextScheduledAlarm();
        // Copies the saved intent and adds the alarm count, as a real delivery would.
        Intent intent = new Intent(shadowOf(alarm.operation).getSavedIntent())
                .putExtra(Intent.EXTRA_ALARM_COUNT, 1);
        new TodoReceiver().onReceive(mApp, intent);
    }

    /** The hourly alarm's intent as the platform delivers it (it adds the alarm count). */
    private void hourlyRun() {
        Intent intent = new Intent(mApp, TodoReceiver.class).setType("1")
                .putExtra(Intent.EXTRA_ALARM_COUNT, 1);
        // Calling onReceive directly runs synchronously, so no looper idling is needed before
        // assertions.
        new TodoReceiver().onReceive(mApp, intent);
    }

    private void assertHourly(ScheduledAlarm alarm) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // A non-zero repeat interval equal to PERIOD is what makes the alarm hourly.
        assertEquals(OnBootReceiver.PERIOD, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(TodoReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private org.robolectric.shadows.ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Example: at 12:17:42.500, adding 30 minutes and clearing seconds gives 12:47:00.000.
     */
    private static Calendar minutesFromNow(int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static String hm(Calendar cal) {
        return new SimpleDateFormat("HH:mm").format(cal.getTime());
    }

    /** A reminder on one weekday (Calendar.DAY_OF_WEEK) with slot a at the given time. */
    private static Osirase reminder(String title, int dayOfWeek, String jikana) {
        // Calendar.SUNDAY is 1, so index dayOfWeek - 1 maps 1 to "sun" and 7 to "sat".
        Osirase o = flags(new String[]{"sun", "mon", "tue", "wed", "thu", "fri", "sat"}[dayOfWeek - 1]);
        o.setTitle(title);
        o.setAlarma("Y");
        o.setJikana(jikana);
        return o;
    }

    /** An Osirase with the named flags set to "Y". */
    private static Osirase flags(String... names) {
        Osirase o = new Osirase();
        for (String name : names) {
            try {
                // Builds the setter name from the flag, e.g. "getumatu" to setGetumatu and "week5"
                // to setWeek5; a flag without such a setter fails the test through the
                // AssertionError below.
                Osirase.class.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1),
                        String.class).invoke(o, "Y");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return o;
    }

    /**
     * clear() zeroes the time fields, and months are passed minus one because Calendar counts from
     * 0. For 2024-05-31 with weeks starting on Sunday, the values are: day of week 6 (Friday),
     * week of month 5, weekday-in-month 5 and a month length of 31.
     */
    private static boolean chk(Osirase o, int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, date);
        return CalenUtil.chkCalen(o, year, month, date, cal.get(Calendar.DAY_OF_WEEK),
                cal.get(Calendar.WEEK_OF_MONTH), cal.get(Calendar.DAY_OF_WEEK_IN_MONTH),
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
