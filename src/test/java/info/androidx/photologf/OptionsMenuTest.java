/*
 * Tests MainActivity's options menu by calling onMenuItemSelected with Robolectric menu items: 0
 * opens the search dialog, 1 the colour dialog, 2 the settings screen for a result, 4 the password
 * dialog and 15 the battery settings request. Dialogs are found with ShadowDialog.getLatestDialog,
 * so each lookup has to follow the click that opened its dialog. Password digits go through the
 * calculator-style dialog that typeDigits drives. Preferences are written directly to set up a
 * case and read back to check what a dialog stored, and MainActivity's static login flag is set to
 * false through reflection before and after each test.
 */
package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import info.androidx.photologf.db.Todo;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's options menu: search, base setting (colours), settings, password, battery.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    /**
     * The application's default shared preferences, the same store MainActivity reads.
     */
    private SharedPreferences mPrefs;

    @Before
    public void setUp() throws Exception {
        // Reset before any activity starts, so a stored password is asked for.
        setLogin(false);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Skips the first-run colour dialog unless a test clears the preferences.
        mPrefs.edit().putBoolean("firsttime_key", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        setLogin(false);
    }

    @Test
    public void searchKeepsOnlyMatchingPhotosOnDotsAndGallery() throws Exception {
        Calendar today = Calendar.getInstance();
        // Day 1, or 2 when today is the 1st, so the other day is never today.
        int other = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        Calendar otherDay = (Calendar) today.clone();
        otherDay.set(Calendar.DAY_OF_MONTH, other);
        // Today gets two entries and the other day one, with texts the search can match or miss.
        AppTestSupport.addPhoto(hiduke(today), "09:00", "beach walk");
        AppTestSupport.addPhoto(hiduke(today), "10:00", "office");
        AppTestSupport.addPhoto(hiduke(otherDay), "11:00", "office");
        MainActivity activity = AppTestSupport.startMain().get();
        assertEquals(2, gallery(activity).getAdapter().getCount());
        // The other day's office entry gives its cell the blue dot.
        assertEquals(R.drawable.dot_blue, dotRes(activity, other));

        // "beach" matches only today's first entry, so the gallery keeps one item and the other
        // day's dot disappears.
        search(activity, "beach");
        assertEquals(1, gallery(activity).getAdapter().getCount());
        assertEquals("beach walk", ((Todo) gallery(activity).getAdapter().getItem(0)).getContent());
        assertEquals(0, dotRes(activity, other));
        // Today's cell keeps its white dot because one of its entries still matches.
        assertEquals(R.drawable.dot_white, dotRes(activity, today.get(Calendar.DAY_OF_MONTH)));

        // the dialog shows the current text; emptying it shows all again
        menu(activity, 0);
        assertEquals("beach", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditTextTag))
                .getText().toString());
        // The dialog opened only to read its text is closed; search() opens a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        // An empty search text brings back every entry and the other day's dot.
        search(activity, "");
        assertEquals(2, gallery(activity).getAdapter().getCount());
        assertEquals(R.drawable.dot_blue, dotRes(activity, other));
    }

    @Test
    public void baseSettingRecoloursAtOnceAndAfterRestart() throws Exception {
        // Clearing all preferences removes firsttime_key, so this start is a first run.
        mPrefs.edit().clear().commit();
        // a new install, no safety copy: the first start then offers no recovery after the colour dialog
        new File(MainActivity.APPDIR + "PHOTOLOG.db-BEF").delete();
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        MainActivity activity = controller.get();
        Calendar day = Calendar.getInstance();
        int other = day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        day.set(Calendar.DAY_OF_MONTH, other);
        // Stored after the activity started; the dot asserts below read it after the colour change
        // has redrawn the month.
        AppTestSupport.addPhoto(hiduke(day), "09:00", "memo");

        // first start: the colour dialog, shown once
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The flag is already false while the dialog is still open, so a later start does not show
        // it.
        assertFalse(mPrefs.getBoolean("firsttime_key", true));
        ImageView pink = dialog.findViewById(R.id.imagecolor_pink);
        pink.performClick();
        // The tapped colour's image switches to its selected drawable.
        assertEquals(R.drawable.titledot_pinkb, shadowOf(pink.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.BtnOk).performClick();
        AppTestSupport.idle();
        // Pink is stored as "1" and recolours the add button and the dots at once.
        assertEquals("1", mPrefs.getString("color_key", ""));
        assertEquals(R.drawable.camera_pink, backgroundRes(activity, R.id.BtnAdd));
        assertEquals(R.drawable.dot_pink, dotRes(activity, other));

        // the menu item: cancel keeps the colour, OK takes green
        menu(activity, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.imagecolor_red).performClick();
        // Cancel leaves the stored "1", even though red was tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnCancel).performClick();
        assertEquals("1", mPrefs.getString("color_key", ""));
        menu(activity, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.imagecolor_green).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk).performClick();
        AppTestSupport.idle();
        // Green is stored as "3".
        assertEquals("3", mPrefs.getString("color_key", ""));
        assertEquals(R.drawable.list_green, backgroundRes(activity, R.id.BtnListM));
        assertEquals(R.drawable.dot_green, dotRes(activity, other));

        // The first activity is torn down; counting the shown dialogs before the new start shows
        // that the restart opens none.
        controller.pause().stop().destroy();
        int shown = ShadowDialog.getShownDialogs().size();
        activity = AppTestSupport.startMain().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The restarted activity reads the stored colour.
        assertEquals(R.drawable.camera_green, backgroundRes(activity, R.id.BtnAdd));
        assertEquals(R.drawable.dot_green, dotRes(activity, other));
    }

    @Test
    public void settingsScreenChangesApplyOnReturn() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        menu(activity, 2);
        // Menu item 2 starts the settings screen with request code 2.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreferenceAppActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);

        PreferenceAppActivity pref = Robolectric.buildActivity(PreferenceAppActivity.class, started.intent)
                .setup().get();
        PreferenceScreen screen = pref.getPreferenceScreen();
        // The screen holds exactly these eight preferences.
        String[] keys = {"vibrate_key", "startweek_key", "nomalcamera_key", "touchsensitivity_key",
                "standbyoff_key", "alermvibrator_key", "alermvolume_key", "time24_key"};
        assertEquals(keys.length, screen.getPreferenceCount());
        for (String key : keys) {
            assertNotNull(key, screen.findPreference(key));
        }
        ((ListPreference) screen.findPreference("startweek_key")).setValue("1");
        ((CheckBoxPreference) screen.findPreference("standbyoff_key")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("nomalcamera_key")).setChecked(false);
        ((ListPreference) screen.findPreference("touchsensitivity_key")).setValue("5");
        // Finishing the screen delivers nothing here; the next call hands the result over by hand.
        pref.finish();
        // the settings screen is left with back: no result data
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        AppTestSupport.idle();

        View month = activity.findViewById(R.id.calender1);
        // The changes apply even though the result is RESULT_CANCELED with no data.
        assertEquals("Mon", ((TextView) month.findViewById(R.id.caltitle01)).getText().toString());
        assertEquals("Sun", ((TextView) month.findViewById(R.id.caltitle07)).getText().toString());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Monday-first column: (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6.
        int col = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals("1", ((TextView) month.findViewById(MainActivity.mCellsId[0][col])
                .findViewById(R.id.calday)).getText().toString());
        // With standbyoff_key checked, the window carries the keep-screen-on flag.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The list value "5" is held as the int 5.
        assertEquals(5, FuncApp.mTouchsensitivity);
        // With nomalcamera_key off, the add button starts CameraActivity.
        activity.findViewById(R.id.BtnAdd).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsSetOnlyWhenBothEntriesMatch() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        menu(activity, 4);
        Dialog passset = ShadowDialog.getLatestDialog();
        // Each entry goes through its own calculator dialog, opened from that button.
        enter(passset, R.id.BtnPass, "1234");
        enter(passset, R.id.BtnRepass, "1234");
        // Right after entry, the new password shows as digits on the button.
        assertEquals("1234", ((TextView) passset.findViewById(R.id.BtnPass)).getText().toString());
        passset.findViewById(R.id.BtnOk).performClick();
        AppTestSupport.idle();
        // Matching entries close the dialog and store the password.
        assertFalse(passset.isShowing());
        assertEquals("1234", mPrefs.getString("password_key", ""));

        // different entries: the confirm message, the old password stays
        menu(activity, 4);
        passset = ShadowDialog.getLatestDialog();
        // On reopening, the stored password is masked as ***.
        assertEquals("***", ((TextView) passset.findViewById(R.id.BtnPass)).getText().toString());
        enter(passset, R.id.BtnPass, "1111");
        enter(passset, R.id.BtnRepass, "2222");
        passset.findViewById(R.id.BtnOk).performClick();
        AppTestSupport.idle();
        // Different entries raise an alert with the passwordconfirm text, while the dialog stays
        // open and the stored value stays 1234.
        assertEquals(activity.getText(R.string.passwordconfirm),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(passset.isShowing());
        assertEquals("1234", mPrefs.getString("password_key", ""));
    }

    @Test
    public void passwordAskedAtStartAndAfterHome() throws Exception {
        // A stored password makes each start ask for it.
        mPrefs.edit().putString("password_key", "1234").commit();

        // a wrong entry or cancel ends the app
        MainActivity activity = AppTestSupport.startMain().get();
        // One wrong digit followed by OK ends the app.
        typeDigits(ShadowDialog.getLatestDialog(), "9");
        assertTrue(activity.isFinishing());
        activity = AppTestSupport.startMain().get();
        // Cancel in the calculator dialog also ends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnCalcCancel).performClick();
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());

        // the right one lets the user in; a plain pause and resume does not ask again
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        activity = controller.get();
        Dialog ask = ShadowDialog.getLatestDialog();
        typeDigits(ask, "1234");
        assertFalse(activity.isFinishing());
        // A pause and resume without leaving opens no new dialog, so the latest one is still the
        // first.
        controller.pause().resume();
        AppTestSupport.idle();
        assertSame(ask, ShadowDialog.getLatestDialog());

        // back from the home screen it asks again
        controller.userLeaving().pause().stop().restart().start().resume();
        AppTestSupport.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != ask && again.isShowing());
        // The new dialog is the digit-entry one.
        assertNotNull(again.findViewById(R.id.TextCalcDisp));
        // A wrong password at this second ask also ends the app.
        typeDigits(again, "0000");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryAsksForTheExemption() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        // Clears earlier starts so that the next started activity is the one from menu item 15.
        shadowOf(activity).clearNextStartedActivities();
        menu(activity, 15);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        // The data is a package URI that names the app itself.
        assertEquals("package:info.androidx.photologf", intent.getDataString());
    }

    private static void setLogin(boolean value) throws Exception {
        // bolLogin is static, so setBoolean takes a null target; setAccessible allows the write
        // whatever the field's modifier.
        Field field = MainActivity.class.getDeclaredField("bolLogin");
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    private static void menu(MainActivity activity, int id) {
        // featureId 0 with the given item id, as in MarkTest.
        activity.onMenuItemSelected(0, new RoboMenuItem(id));
        AppTestSupport.idle();
    }

    private static void search(MainActivity activity, String text) {
        menu(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextTag)).setText(text);
        // BtnRegist applies the entered text.
        dialog.findViewById(R.id.BtnRegist).performClick();
        AppTestSupport.idle();
    }

    /** Opens DialogCalc from the passset button and types the digits. */
    private static void enter(Dialog passset, int buttonId, String digits) {
        passset.findViewById(buttonId).performClick();
        AppTestSupport.idle();
        typeDigits(ShadowDialog.getLatestDialog(), digits);
    }

    private static void typeDigits(Dialog calc, String digits) {
        int[] ids = {R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc3, R.id.BtnCalc4,
                R.id.BtnCalc5, R.id.BtnCalc6, R.id.BtnCalc7, R.id.BtnCalc8, R.id.BtnCalc9};
        for (char c : digits.toCharArray()) {
            // Digit characters index the button ids, so '3' picks BtnCalc3; a character outside
            // 0–9 falls outside the array.
            calc.findViewById(ids[c - '0']).performClick();
        }
        // The display must echo the typed digits before OK is pressed.
        assertEquals(digits, ((TextView) calc.findViewById(R.id.TextCalcDisp)).getText().toString());
        calc.findViewById(R.id.BtnCalcOk).performClick();
        AppTestSupport.idle();
    }

    private static String hiduke(Calendar cal) {
        // Locale.US keeps the date key in ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
    }

    private static AdapterView<?> gallery(MainActivity activity) {
        return (AdapterView<?>) activity.findViewById(R.id.gallery1);
    }

    private static int backgroundRes(MainActivity activity, int id) {
        // The resource id the view's background was created from, via Robolectric's shadow.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The dot image of this month's cell of the day (0 when none). */
    private static int dotRes(MainActivity activity, int day) {
        View month = activity.findViewById(R.id.calender1);
        // Cells are matched by their day text; cells outside the month hold empty text and never
        // match.
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                View cell = month.findViewById(id);
                if (String.valueOf(day).equals(((TextView) cell.findViewById(R.id.calday)).getText().toString())) {
                    Drawable dot = ((ImageView) cell.findViewById(R.id.calcellimglm)).getDrawable();
                    // 0 when the matched cell has no dot image.
                    return dot == null ? 0 : shadowOf(dot).getCreatedFromResId();
                }
            }
        }
        // Reached only when no cell's text equals the day number.
        throw new AssertionError("no cell for day " + day);
    }
}
