/*
 * Robolectric tests that store photo entries, day memos or holidays, start MainActivity and then
 * swipe the month flipper, tap a day or click the day buttons, reading back cell texts, drawables
 * and text colours. Every date is a clone of the today field, so the days used sit in the month
 * the activity opens on. The helpers below map a Calendar to its cell by turning weekday and day
 * of month into a flat index over MainActivity.mCellsId, read as rows of seven. The firsttime_key
 * preference is written before any activity starts, which setUp guarantees by running ahead of
 * each test.
 */
package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.photologf.db.DayMemo;
import info.androidx.photologf.db.DayMemoDao;
import info.androidx.photologf.db.Holiday;
import info.androidx.photologf.db.HolidayDao;
import info.androidx.photologf.db.Todo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity's calendar: swipes, day selection, the day's photos, marks and holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Read when JUnit builds the test instance, which happens once per test method; the helpers
     * clone it and never change it.
     */
    private final Calendar today = Calendar.getInstance();

    /**
     * commit() writes synchronously, so the flag is already stored when a test starts
     * MainActivity.
     */
    @Before
    public void setUp() {
        // a returning user: no colour dialog
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firsttime_key", false).commit();
    }

    @Test
    public void swipesChangeMonthAndYearAndBackLeaves() {
        // weeks start on Monday
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("startweek_key", "1").commit();
        MainActivity activity = AppTestSupport.startMain().get();
        View flipper = activity.findViewById(R.id.flipper);
        // The flipper's size sets the gesture points: each swipe runs from 80% to 20% of the width
        // or height, or the reverse, along the middle of the other axis.
        int w = flipper.getWidth();
        int h = flipper.getHeight();
        // shown is the month the flipper should display; after each gesture it gets the same
        // Calendar.add, and assertMonth only reads its month and year.
        Calendar shown = first(today);

        swipe(flipper, w * 0.8f, h / 2f, w * 0.2f, h / 2f);   // to the left: next month
        shown.add(Calendar.MONTH, 1);
        // The 1 tells assertMonth that weeks start on Monday, which moves day 1 one column left of
        // its Sunday-first place.
        assertMonth(activity, shown, 1);
        View month = current(activity);
        // Column titles follow the start-week setting, so Monday heads the first column and Sunday
        // the seventh.
        assertEquals("Mon", text(month, R.id.caltitle01));
        assertEquals("Sun", text(month, R.id.caltitle07));

        swipe(flipper, w / 2f, h * 0.8f, w / 2f, h * 0.2f);   // up: next year
        shown.add(Calendar.YEAR, 1);
        assertMonth(activity, shown, 1);
        swipe(flipper, w * 0.2f, h / 2f, w * 0.8f, h / 2f);   // to the right: previous month
        shown.add(Calendar.MONTH, -1);
        assertMonth(activity, shown, 1);
        swipe(flipper, w / 2f, h * 0.2f, w / 2f, h * 0.8f);   // down: previous year
        shown.add(Calendar.YEAR, -1);
        assertMonth(activity, shown, 1);

        // Back on the calendar ends the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayWithPhotoShowsDotAndItsPhotoAfterTap() throws Exception {
        // Day 10, or 11 when today is the 10th, so the photo day never shares a cell with today,
        // whose dot has its own colour.
        int d = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        Calendar date = dayOfThisMonth(d);
        String hiduke = hiduke(date);
        Todo photo = AppTestSupport.addPhoto(hiduke, "09:00", "at the lake");
        Todo noFile = AppTestSupport.addPhoto(hiduke, "10:00", "file lost");
        // The second entry's photo file is removed from MainActivity.APPDIR, where it is named by
        // its backid plus .jpg, leaving an entry without a picture.
        new File(MainActivity.APPDIR + noFile.getBackid() + ".jpg").delete();
        AppTestSupport.addPhoto(hiduke(today), "08:00", "today's");
        MainActivity activity = AppTestSupport.startMain().get();

        View month = current(activity);
        // A day with entries shows the blue dot, and today's cell the white one.
        assertEquals(R.drawable.dot_blue, imageRes(cell(month, date), R.id.calcellimglm));
        assertEquals(R.drawable.dot_white, imageRes(cell(month, today), R.id.calcellimglm));
        // Day 20, or 21 when today is the 20th, differs from both today and the photo day and has
        // no entries, so its dot image stays empty.
        Calendar other = dayOfThisMonth(today.get(Calendar.DAY_OF_MONTH) == 20 ? 21 : 20);
        assertNull(((ImageView) cell(month, other).findViewById(R.id.calcellimglm)).getDrawable());

        View cell = cell(month, date).findViewById(R.id.calcell);
        // Down and up at the same point make a tap on the day cell.
        swipe(cell, 5, 5, 5, 5);   // a tap on the day

        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery1);
        // only the entry whose photo file exists
        assertEquals(1, gallery.getAdapter().getCount());
        assertEquals(photo.getRowid(), ((Todo) gallery.getAdapter().getItem(0)).getRowid());
        assertTrue(gallery.getChildCount() > 0);
        assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());
        // The count says 1 because the entry without a file is left out.
        assertEquals("1 notes", text(activity.getWindow().getDecorView(), R.id.txttodaysum));
        // The title uses the device's short date format, as title() builds it.
        assertEquals(title(activity, date), text(activity.getWindow().getDecorView(), R.id.txttodotitle));
    }

    @Test
    public void storedMarksAndHolidayShowAndMarksClearOnMonthChange() {
        int d = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        Calendar date = dayOfThisMonth(d);
        DayMemo memo = new DayMemo();
        memo.setHiduke(hiduke(date));
        // mark ends up on the dot image's background and mark2 on the cell's background, as the
        // asserts below read them.
        memo.setMark("mark01");
        memo.setMark2("mark02");
        new DayMemoDao(RuntimeEnvironment.getApplication()).save(memo);
        // a Wednesday that is neither today nor the marked day
        Calendar holiday = dayOfThisMonth(1);
        // Walks forward from day 1 to a Wednesday; at most two Wednesdays are skipped, so the loop
        // stops by day 21 and never leaves the month.
        while (holiday.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY
                || holiday.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
                || holiday.get(Calendar.DAY_OF_MONTH) == d) {
            holiday.add(Calendar.DAY_OF_MONTH, 1);
        }
        Holiday row = new Holiday();
        row.setHiduke(hiduke(holiday));
        row.setTitle("Foundation Day");
        new HolidayDao(RuntimeEnvironment.getApplication()).save(row);
        MainActivity activity = AppTestSupport.startMain().get();

        View month = current(activity);
        View cell = cell(month, date);
        assertEquals(R.drawable.mark01, backgroundRes(cell.findViewById(R.id.calcellimglm)));
        assertEquals(R.drawable.mark02, backgroundRes(cell.findViewById(R.id.calcell)));
        // A holiday's day number takes the Sunday text colour.
        assertEquals(FuncApp.mFontSunColor,
                ((TextView) cell(month, holiday).findViewById(R.id.calday)).getCurrentTextColor());

        // two months on, the same calendar face shows another month without the marks
        View flipper = activity.findViewById(R.id.flipper);
        // Two left swipes move two months ahead; a y of 20 keeps the drag horizontal.
        swipe(flipper, flipper.getWidth() * 0.8f, 20, flipper.getWidth() * 0.2f, 20);
        swipe(flipper, flipper.getWidth() * 0.8f, 20, flipper.getWidth() * 0.2f, 20);
        // After two moves the flipper shows the same face object again, so the cell reference
        // taken earlier now shows another month.
        assertEquals(month, current(activity));
        // Filling a face for a month without marks sets the dot background to none and the cell
        // back to a plain colour.
        assertNull(cell.findViewById(R.id.calcellimglm).getBackground());
        assertTrue(cell.findViewById(R.id.calcell).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void dayButtonsMoveSelectionAndTitle() throws Exception {
        // Tomorrow gets two entries so that the summary there can be checked.
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AppTestSupport.addPhoto(hiduke(tomorrow), "09:00", "one");
        AppTestSupport.addPhoto(hiduke(tomorrow), "12:00", "two");
        MainActivity activity = AppTestSupport.startMain().get();
        View root = activity.getWindow().getDecorView();
        // Today, when selected, uses the today-selection colour; any other selected day uses
        // mFontTodayNowColor.
        assertSelected(activity, today, FuncApp.mFontTodayNowSeleColor);

        activity.findViewById(R.id.BtnNextDay).performClick();
        AppTestSupport.idle();
        assertSelected(activity, tomorrow, FuncApp.mFontTodayNowColor);
        assertEquals("2 notes", text(root, R.id.txttodaysum));

        // Two steps back from tomorrow reach yesterday.
        activity.findViewById(R.id.BtnPrevDay).performClick();
        activity.findViewById(R.id.BtnPrevDay).performClick();
        AppTestSupport.idle();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertSelected(activity, yesterday, FuncApp.mFontTodayNowColor);
        // Yesterday has no entries, so the summary is empty rather than a zero count.
        assertEquals("", text(root, R.id.txttodaysum));

        activity.findViewById(R.id.BtnToday).performClick();
        AppTestSupport.idle();
        assertSelected(activity, today, FuncApp.mFontTodayNowSeleColor);
    }

    /** The title shows the date, its month is shown and its day is bold in the selection colour. */
    private static void assertSelected(MainActivity activity, Calendar date, int colour) {
        assertEquals(title(activity, date), text(activity.getWindow().getDecorView(), R.id.txttodotitle));
        // 0 because these tests keep the default Sunday-first week.
        assertMonth(activity, date, 0);
        TextView calday = (TextView) cell(current(activity), date).findViewById(R.id.calday);
        // The selected day's number is drawn bold.
        assertEquals(Typeface.BOLD, calday.getTypeface().getStyle());
        assertEquals(colour, calday.getCurrentTextColor());
    }

    /** Month and year are shown, day 1 sits in its weekday's column after an empty cell, the last day ends it. */
    private static void assertMonth(MainActivity activity, Calendar date, int startweek) {
        View root = activity.getWindow().getDecorView();
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(date.getTime()), text(root, R.id.txtmonth));
        assertEquals(String.valueOf(date.get(Calendar.YEAR)), text(root, R.id.txtyear));
        View month = current(activity);
        Calendar day1 = first(date);
        // Column of day 1, shifted by the start week. Example: day 1 on a Wednesday (DAY_OF_WEEK
        // 4) with a Monday start gives (4 - 1 - 1 + 7) % 7 = 2; a Sunday gives (1 - 1 - 1 + 7) % 7
        // = 6, where the + 7 keeps the value from going negative.
        int col = (day1.get(Calendar.DAY_OF_WEEK) - 1 - startweek + 7) % 7;
        assertEquals("1", text(month.findViewById(MainActivity.mCellsId[0][col]), R.id.calday));
        // In the first column there is no earlier cell in the row to check.
        if (col > 0) {
            assertEquals("", text(month.findViewById(MainActivity.mCellsId[0][col - 1]), R.id.calday));
        }
        // last counts the cells up to and including the month's last day. With col 2 and 31 days,
        // last is 33: day 31 sits at index 32, row 4 column 4, and index 33 must be empty.
        int last = col + day1.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(String.valueOf(last - col),
                text(month.findViewById(MainActivity.mCellsId[(last - 1) / 7][(last - 1) % 7]), R.id.calday));
        // The highest index reached is 6 + 31 = 37, row 5, so six rows of cells are read.
        assertEquals("", text(month.findViewById(MainActivity.mCellsId[last / 7][last % 7]), R.id.calday));
    }

    /** The cell of a date in a month face, weeks from Sunday. */
    private static View cell(View month, Calendar date) {
        // Sunday-based column of day 1 plus the day's offset. Example: day 1 on a Wednesday gives
        // 3, so the 10th is index 12, row 1 column 5. This matches only faces laid out from
        // Sunday.
        int index = first(date).get(Calendar.DAY_OF_WEEK) - 1
                + date.get(Calendar.DAY_OF_MONTH) - 1;
        return month.findViewById(MainActivity.mCellsId[index / 7][index % 7]);
    }

    private static View current(MainActivity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
    }

    /** A DOWN at one point and an UP at another: a swipe, or a tap when both are the same. */
    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        // Both events share the down time t; the up event is stamped 100 ms later, with metaState
        // 0.
        long t = SystemClock.uptimeMillis();
        // The events go straight to the view's dispatchTouchEvent, so the view's own touch
        // handling decides between swipe and tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        AppTestSupport.idle();
    }

    private Calendar dayOfThisMonth(int d) {
        Calendar date = (Calendar) today.clone();
        // The day must exist in the month; the 1, 10, 11, 20 and 21 used here always do.
        date.set(Calendar.DAY_OF_MONTH, d);
        return date;
    }

    private static Calendar first(Calendar date) {
        Calendar day1 = (Calendar) date.clone();
        day1.set(Calendar.DAY_OF_MONTH, 1);
        return day1;
    }

    private static String hiduke(Calendar date) {
        // Locale.US keeps the digits fixed whatever the default locale; this is the date key
        // passed to AppTestSupport and the DAOs.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    private static String title(MainActivity activity, Calendar date) {
        return android.text.format.DateFormat.getDateFormat(activity).format(date.getTime());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int imageRes(View cell, int id) {
        // Robolectric's shadow gives the resource id the drawable was created from.
        return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
