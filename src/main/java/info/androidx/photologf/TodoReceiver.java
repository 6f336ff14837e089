package info.androidx.photologf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.photologf.db.Osirase;
import info.androidx.photologf.db.OsiraseDao;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.UtilEtc;
import info.androidx.photologf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoReceiver  extends BroadcastReceiver {
    private MediaPlayer mp;
    private SharedPreferences sharedPreferences;
    /**
     * Kept as a field so the anonymous completion listener in exeEcho can restore the ringer mode
     * after playback ends.
     */
    private AudioManager audio;
    /**
     * Tasks dated today, loaded in onReceive; the reminder branch uses them to keep reminders
     * silent when their linked task is already checked.
     */
    private List<Todo> mTodoList = new ArrayList<Todo>();
    /**
     * Today's date as built from year, month and day and passed through UtilString.dateformat;
     * used both as the task query key and as the date prefix when slot times are parsed.
     */
    private String mNowdate;
    private Osirase mOsirase;
    private Todo mTodo;
    private TodoDao mTodoDao;
    private OsiraseDao mOsiraseDao;
    private Calendar mNowcalen;
    /**
     * Captures the time when this receiver object is created; getListSelecedAllTask reads only its
     * month length.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        UtilEtc.logWrite("TodoReceiver.start");

        mTodoDao = new TodoDao(context);
        mOsiraseDao = new OsiraseDao(context);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Runs before any branch below; exeEcho later reads the FuncApp alarm settings for
        // vibration, sound and volume.
        FuncApp.getSharedPreferences(sharedPreferences, context);

        // 現在日時を退避
        mNowcalen = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added: year Y, MONTH 2 and DATE 5 give "Y-3-5"
        // before dateformat is applied.
        mNowdate = UtilString.dateformat(mNowcalen.get(Calendar.YEAR)
                + "-"
                + (mNowcalen.get(Calendar.MONTH) + 1)
                + "-"
                + mNowcalen.get(Calendar.DATE));

        // タスク一覧を取得
        this.mTodoList = mTodoDao.list("hiduke = ?", new String[]{mNowdate}, "hiduke,_id");

        // 1時間後の時刻を保存
        Calendar min1hcal = Calendar.getInstance();
        // Upper bound of the scheduling window: only slot times from now up to one hour ahead get
        // an alarm, e.g. a scan at 09:30 covers times up to 10:30.
        min1hcal.add(Calendar.HOUR_OF_DAY, 1);

        // Both bounds are taken once, so every slot in the loop below is tested against the same
        // window.
        long nowtim = mNowcalen.getTimeInMillis();
        long min1hcalTim = min1hcal.getTimeInMillis();

        // 何を実行するかはインテントを認識すればいい
        Bundle extra = intent.getExtras();
        // With no extras at all, nothing is done.
        if (extra != null) {
            // KEY present means a fired alarm for one row; KEY absent means a scan that schedules
            // those alarms.
            if (extra.get("KEY") != null) {
                long row = extra.getLong("KEY");

                // お知らせの場合
                if (extra.get("TODO") == null) {

                    // DAY is the slot number "1" to "3" set by the scan branch; when it is missing
                    // the notification type and URI carry the row id alone.
                    String daytype = "";
                    if (extra.get("DAY") != null) {
                        daytype = extra.getString("DAY");
                    }
                    UtilEtc.logWrite("daytype:" + daytype);

                    mOsirase = mOsiraseDao.load(row);

                    // split drops trailing empty strings, so content made only of newlines gives
                    // an empty array, which the length check guards; otherwise the first line is
                    // appended after a space.
                    String messageSub = mOsirase.getTitle() + "";
                    String [] nnaiyou = mOsirase.getContent().split("\n");
                    if(nnaiyou.length > 0){
                        messageSub = messageSub + " " + nnaiyou[0];
                    }

                    // 実施済みの場合は 鳴らさない
                    boolean mActore = true;
                    // Stays silent when any of today's tasks links to this reminder through
                    // idmedicine and is checked with "Y".
                    if(mTodoList != null){
                        for(Todo mCheckTodo: mTodoList){
                            if((mOsirase.getRowid().longValue() == mCheckTodo.getIdmedicine().longValue()) && (mCheckTodo.getChecka().equals("Y"))){
                                mActore = false;
                                UtilEtc.logWrite("false a todo:"+ mCheckTodo.getTitle());
                            }
                        }
                    }

                    if(mActore){
                        // Sound and vibration start before the notification is built; exeEcho does
                        // not wait for playback to end.
                        exeEcho(context);

                        // NotificationManagerオブジェクト取得
                        NotificationManager nm = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        // Notificationオブジェクト生成:
                        CharSequence tickerText = context.getText(R.string.app_name);
                        long when = System.currentTimeMillis();
                        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                                .setTicker(tickerText).setWhen(when)
                                .setContentTitle(tickerText).setContentText(messageSub).build();

                        // 通知時のインテント生成
                        Intent notificationIntent = new Intent(context, MainActivity.class);
                        notificationIntent.putExtra(MainActivity.ALARM_KEY, true);
                        // The long row id is turned into an int through its string form, and
                        // Integer.valueOf throws for values outside int range. It serves as both
                        // ALARM_ID and the notification id, so a later alarm for the same reminder
                        // replaces its notification.
                        int rowid = Integer.valueOf(String.valueOf(mOsirase.getRowid()));
                        notificationIntent.putExtra(MainActivity.ALARM_ID, rowid);

                        // Intent.filterEquals compares type and data but not extras. With request
                        // code 0 and FLAG_UPDATE_CURRENT, equal type and data would share one
                        // PendingIntent and overwrite its extras, so each reminder and slot gets
                        // its own type and URI.
                        notificationIntent.setType(mOsirase.getRowid() + daytype);
                        notificationIntent.setData(Uri.parse("http://galleryapp/" + mOsirase.getRowid() + daytype));
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        notification.contentIntent = contentIntent;
                        // 通知実行
                        nm.notify(rowid, notification);
                    }
                }else{
                    // Task branch: the message is the task's date and title followed by the first
                    // content line.
                    String messageSub = "";
                    mTodo = mTodoDao.load(row);
                    String title_naiyou = mTodo.getHiduke() + mTodo.getTitle();
                    String [] nnaiyou = mTodo.getContent().split("\n");
                    if(nnaiyou.length > 0){
                        messageSub = title_naiyou + " " + nnaiyou[0];
                    }else{
                        messageSub = title_naiyou;
                    }
                    // When a content line exists the message holds at least a space, so this only
                    // stops a notification when the split is empty and the date and title are both
                    // empty strings.
                    if(!messageSub.equals("")){
                        exeEcho(context);

                        // NotificationManagerオブジェクト取得
                        NotificationManager nm = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        // Notificationオブジェクト生成:
                        CharSequence tickerText = context.getText(R.string.app_name);
                        long when = System.currentTimeMillis();
                        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                                .setTicker(tickerText).setWhen(when)
                                .setContentTitle(tickerText).setContentText(messageSub).build();

                        // 通知時のインテント生成
                        Intent notificationIntent = new Intent(context, MainActivity.class);
                        notificationIntent.putExtra(MainActivity.ALARM_KEY, true);
                        // The task's date is passed along with its id; the reminder branch passes
                        // no date.
                        notificationIntent.putExtra(MainActivity.ALARM_DATE, mTodo.getHiduke());

                        int rowid = Integer.valueOf(String.valueOf(mTodo.getRowid()));
                        notificationIntent.putExtra(MainActivity.ALARM_ID, rowid);

                        // Only the type, the row id alone, distinguishes task PendingIntents; no
                        // data URI is set here.
                        notificationIntent.setType(String.valueOf(mTodo.getRowid()));
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                context, 0, notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.contentIntent = contentIntent;

                        // 通知実行
                        nm.notify(rowid, notification);
                    }
                }
            }else{
                // 今日の内服の場合
                List<Osirase> mList = getListSelecedAllTask();
                UtilEtc.logWrite("row:" + mList.toString());

                for(Osirase mMedicine:mList){

                    // Each reminder has three slots, a, b and c, each with its own on flag and
                    // HH:MM time; daytxt "1" to "3" names the slot in the alarm intent.
                    for (int ind = 0; ind < 3; ind++) {
                        String atim = "";
                        String aalrm = "";
                        String daytxt = "";
                        if (ind == 0) {
                            aalrm = mMedicine.getAlarma();
                            atim = mMedicine.getJikana();
                            daytxt = "1";
                        } else if (ind == 1) {
                            aalrm = mMedicine.getAlarmb();
                            atim = mMedicine.getJikanb();
                            daytxt = "2";
                        } else if (ind == 2) {
                            aalrm = mMedicine.getAlarmc();
                            atim = mMedicine.getJikanc();
                            daytxt = "3";
                        }

                        // An empty time is replaced by "00:00" so the parse below gets a time
                        // string.
                        if (atim.equals("")) {
                            atim = "00:00";
                        }

                        // A parse or scheduling failure for one slot is logged and skips only that
                        // slot.
                        try{
                            boolean isok = false;
                            Calendar nowcal_aa = Calendar.getInstance();

                            // アラーム実行があるかチェック！
                            if (aalrm.equals("Y")) {
                                // Parsed on today's date, so a slot already past is not moved to
                                // tomorrow by this scan.
                                Calendar hozon = UtilString.toCalendar(this.mNowdate + " " + atim,
                                        nowcal_aa);
                                long aatim = hozon.getTimeInMillis();
                                UtilEtc.logWrite(daytxt + " medicine:" + mMedicine.getTitle() + " " + this.mNowdate + " " + atim );

                                // Both bounds are inclusive. Example: a scan at 09:30 schedules a
                                // 10:00 slot, which lies inside 09:30 to 10:30, and skips 09:00
                                // and 11:00.
                                if ((nowtim <= aatim) && (min1hcalTim >= aatim)) {
                                    UtilEtc.logWrite("ok " + daytxt + " osirase:" + mMedicine.getTitle());
                                    isok = true;
                                }
                            }

                            if(isok){
                                UtilEtc.logWrite("ok osirase:" + mMedicine.getTitle());

                                Calendar nnowcal = Calendar.getInstance();

                                // アラームをセット
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                Context appContext = context.getApplicationContext();
                                Intent alarmintent = new Intent(appContext, TodoReceiver.class);
                                alarmintent.setType(String.valueOf(mMedicine.getRowid()) + daytxt);
                                alarmintent.setData(Uri.parse("http://galleryapp/" + mMedicine.getRowid() + daytxt));
                                alarmintent.putExtra("KEY", mMedicine.getRowid());
                                alarmintent.putExtra("DAY", daytxt);
                                // Every slot uses request code 0; the per-slot type and URI set
                                // above are what keep each PendingIntent distinct.
                                PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(),
                                        0, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);

                                Calendar hozon = UtilString.toCalendar(this.mNowdate + " " + atim + ":00",
                                        nnowcal);
                                // Cancelling the matching PendingIntent first means repeated scans
                                // within the hour leave a single pending alarm per slot.
                                am.cancel(pi);
                                // RTC_WAKEUP fires at wall-clock time and wakes the device if it
                                // is asleep.
                                am.set(AlarmManager.RTC_WAKEUP, hozon.getTimeInMillis(),
                                        pi);
                            }

                        } catch (Exception e) {
                            Log.e("DEBUGTAG", "Exception", e);
                        }
                    }

                }

            }
        }
    }

    /**
     * Starts the sound and returns at once; when it has finished playing, the ringer mode is put
     * back and the player released.
     */
    private void exeEcho(Context context) {
        // mAlermVibrator is in seconds and a value of zero or less skips vibration, e.g. 3
        // vibrates for 3000 ms.
        if (FuncApp.mAlermVibrator > 0) {
            // バイブレーションを鳴らす
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(FuncApp.mAlermVibrator * 1000);
        }

        // Zero means no sound; a positive value indexes SelectSoundActivity.mSoundIds.
        if (FuncApp.mSelectSound > 0) {
            // 音を鳴らす
            audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int normalVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Saved as final so the completion listener can restore it after the mode is forced to
            // normal for playback.
            final int oldRingerMode = audio.getRingerMode();

            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            // The music stream is set to the configured alarm volume, with no UI flags.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);

            mp = MediaPlayer.create(context,
                    SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
            // 再生が終わったら元に戻す（受信スレッドは待たない）
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    Log.d("music", "done playing music");
                    audio.setRingerMode(oldRingerMode);
                    player.release();
                }
            });
            mp.start();

            // Stores the music volume read before the change under mAlermOldVolume; this method
            // itself only restores the ringer mode.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("mAlermOldVolume", normalVolume);
            editor.commit();
        }
    }

    // 本日表示するリマインダを全て取得する
    private List<Osirase> getListSelecedAllTask(){
        List<Osirase> returnList = new ArrayList<Osirase>();

        // Today's calendar fields from mNowcalen are handed to CalenUtil.chkCalen, which decides
        // for each reminder whether it applies today.
        int INT_YEAR = mNowcalen.get(Calendar.YEAR);
        int INT_MONTH = mNowcalen.get(Calendar.MONTH) + 1;
		int INT_DATE = mNowcalen.get(Calendar.DATE);
		int INT_DAY_OF_WEEK = mNowcalen.get(Calendar.DAY_OF_WEEK);
		int INT_WEEK_OF_MONTH = mNowcalen.get(Calendar.WEEK_OF_MONTH);
		int INT_DAY_OF_WEEK_IN_MONTH = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        // Month length comes from mTmpcal, set when this receiver was created, not from mNowcalen.
        int mLastDay = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Selects reminders with any of the three slot flags set to "Y"; chkCalen then filters
        // them by today's date.
        String wherewhere = "";
        wherewhere = wherewhere + "(";
        wherewhere = wherewhere + "alarma = ?";
        wherewhere = wherewhere + " OR alarmb = ?";
        wherewhere = wherewhere + " OR alarmc = ?";
        wherewhere = wherewhere + ")";

        String [] aaparam = {"Y","Y","Y"};
        List<Osirase> MedicineList = mOsiraseDao.list(wherewhere, aaparam,
                "title,_id");
        // A null list from the DAO yields an empty result, so the scan loop does nothing.
        if(MedicineList != null){
            for(Osirase osirase:MedicineList){
                if(CalenUtil.chkCalen(osirase, INT_YEAR, INT_MONTH, INT_DATE, INT_DAY_OF_WEEK, INT_WEEK_OF_MONTH, INT_DAY_OF_WEEK_IN_MONTH, mLastDay)){
                    returnList.add(osirase);
                }
            }
        }
        return returnList;
    }
}
