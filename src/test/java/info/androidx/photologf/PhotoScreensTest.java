package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.UtilString;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The photo screens: the day's list, the detail editor, the month book and the week.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /**
     * Built on the application context, so it reads the same database the activities write.
     */
    private TodoDao mDao;
    /**
     * Built in setUp from the current date through UtilString.dateformat; the asserted hiduke
     * strings in this class are in that format, such as 2024-03-09.
     */
    private String mToday;
    private MainActivity mMain;
    /**
     * Null until openList runs; openDetail builds the list through openList on first use and
     * reuses this controller after that.
     */
    private ActivityController<PhotoListActivity> mListController;

    @Before
    public void setUp() {
        mDao = new TodoDao(RuntimeEnvironment.getApplication());
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        mToday = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        // MainActivity is running in every test, because the list, book and week screens are
        // reached through its buttons.
        mMain = AppTestSupport.startMain().get();
    }

    @Test
    public void listShowsTheDaysPhotosInTimeOrderAndSharesOne() throws Exception {
        Todo lunch = AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        Todo morning = AppTestSupport.addPhoto(mToday, "08:00", "");
        Todo nophoto = AppTestSupport.addPhoto(mToday, "09:00", "no photo");
        // Deleting the photo file makes this a memo-only entry, which the day's list leaves out,
        // as does the entry from yesterday.
        new File(MainActivity.APPDIR + nophoto.getBackid() + ".jpg").delete();
        AppTestSupport.addPhoto(dayAfter(mToday, -1), "09:00", "yesterday");

        PhotoListActivity list = openList();
        assertEquals(mToday, text(list, R.id.daytitle));
        ListView lv = list.listView;
        // Only the 08:00 and 10:00 entries are listed, in time order, even though 08:00 was added
        // after 10:00.
        assertEquals(2, lv.getCount());
        View first = lv.getChildAt(0);
        View second = lv.getChildAt(1);
        assertEquals("08:00", text(first, R.id.txtHiduke));
        // An empty memo shows the entercomment prompt instead of a blank line.
        assertEquals(list.getString(R.string.entercomment), text(first, R.id.txtContent));
        assertEquals("10:00", text(second, R.id.txtHiduke));
        assertEquals("lunch", text(second, R.id.txtContent));

        // the share button sends a copy of that row's photo through the FileProvider
        second.findViewById(R.id.BtnShare).performClick();
        Intent send = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is a copy in files/work; its length matching the photo in APPDIR shows
        // that it is the same photo.
        assertEquals("info.androidx.photologf.fileprovider", uri.getAuthority());
        File copy = new File(list.getFilesDir(), "work/" + lunch.getBackid() + ".jpg");
        assertEquals(new File(MainActivity.APPDIR + lunch.getBackid() + ".jpg").length(), copy.length());

        // a row's photo opens that entry in the detail screen
        first.findViewById(R.id.imagePhoto).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(morning.getRowid(), ((Todo) detail.getSerializableExtra("KEY_ROWID")).getRowid());
    }

    @Test
    public void listOpensAtThePositionOfThePhotoDialog() throws Exception {
        // Twelve rows, 08:00 to 19:00, so that the list has room to scroll down to position 5.
        for (int i = 0; i < 12; i++) {
            AppTestSupport.addPhoto(mToday, String.format("%02d:00", 8 + i), "photo " + i);
        }
        // KEY_POSITION is the position the photo dialog passes; the list must open with that row
        // at the top.
        Intent intent = new Intent(mMain, PhotoListActivity.class)
                .putExtra("KEY_HIDUKE", mToday).putExtra("KEY_POSITION", 5);
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        AppTestSupport.idle();
        assertEquals(5, list.listView.getFirstVisiblePosition());
    }

    @Test
    public void detailPickersAndMemoAreSavedOnBack() throws Exception {
        Todo lunch = AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        PhotoDetailActivity detail = openDetail(R.id.txtHiduke).get();
        assertEquals("lunch", text(detail, R.id.EditTextContent));
        // BtnJikan shows the entry's time, and BtnDelete is enabled because the entry already
        // exists.
        assertEquals("10:00", text(detail, R.id.BtnJikan));
        assertTrue(detail.findViewById(R.id.BtnDelete).isEnabled());

        detail.findViewById(R.id.BtnHiduke).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so Calendar.MARCH is 2, while
        // UtilString.toCalendar below takes the month as 3.
        date.updateDate(2024, Calendar.MARCH, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.BtnJikan).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(21, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Calendar march9 = UtilString.toCalendar(2024, 3, 9, Calendar.getInstance());
        // The date button shows the date in the device's date format, not in the stored yyyy-MM-dd
        // form.
        assertEquals(DateFormat.getDateFormat(detail).format(march9.getTime()), text(detail, R.id.BtnHiduke));
        assertEquals("21:05", text(detail, R.id.BtnJikan));
        ((EditText) detail.findViewById(R.id.EditTextContent)).setText("dinner");

        // The back key saves the edits, returns RESULT_OK and finishes; the load below checks that
        // all three fields were written.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Todo saved = mDao.load(lunch.getRowid());
        assertEquals("2024-03-09", saved.getHiduke());
        assertEquals("21:05", saved.getJikana());
        assertEquals("dinner", saved.getContent());

        // back on the list, the entry has left today
        mListController.resume();
        // Resuming the paused list re-reads the day; the entry now lies on 2024-03-09, so the list
        // for today is empty.
        AppTestSupport.idle();
        assertEquals(0, mListController.get().listView.getCount());
    }

    @Test
    public void detailSavesWhenLeftAndDoesNotStoreAnEmptyRow() throws Exception {
        Todo lunch = AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        ActivityController<PhotoDetailActivity> controller = openDetail(R.id.txtContent);
        ((EditText) controller.get().findViewById(R.id.EditTextContent)).setText("dinner");
        // Leaving the screen through pause, stop and destroy, with no back key, also saves the
        // memo, and no second row appears.
        controller.pause().stop().destroy();
        assertEquals("dinner", mDao.load(lunch.getRowid()).getContent());
        assertEquals(1, mDao.list(null, null, null).size());

        // clear the photo through its dialog, empty the memo: the row is not written
        PhotoDetailActivity detail = openDetail(R.id.imagePhoto).get();
        // Clearing runs through the photo dialog's BtnClear and the confirming alert, and it
        // deletes the photo file.
        detail.findViewById(R.id.imgPhoto1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnClear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertFalse(new File(MainActivity.APPDIR + lunch.getBackid() + ".jpg").exists());
        ((EditText) detail.findViewById(R.id.EditTextContent)).setText("");
        detail.findViewById(R.id.BtnJikan).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A changed time together with an empty memo and no photo: back must not write the row, so
        // it keeps dinner and 10:00.
        time.updateTime(7, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Todo kept = mDao.load(lunch.getRowid());
        assertEquals("dinner", kept.getContent());
        assertEquals("10:00", kept.getJikana());
    }

    @Test
    public void detailForANewEntryKeepsItOverARotationAndSavesItOnceOnBack() throws Exception {
        Todo lunch = AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        // An intent without KEY_ROWID opens the detail screen for a new entry.
        ActivityController<PhotoDetailActivity> controller = Robolectric.buildActivity(
                PhotoDetailActivity.class, new Intent(mMain, PhotoDetailActivity.class)).setup();
        ((EditText) controller.get().findViewById(R.id.EditTextContent)).setText("tea");

        // a rotation recreates the screen: nothing is stored yet, the memo stays
        controller.recreate();
        AppTestSupport.idle();
        assertEquals(1, mDao.list(null, null, null).size());
        PhotoDetailActivity detail = controller.get();
        assertEquals("tea", text(detail, R.id.EditTextContent));

        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key and then destroy are two chances to save; exactly one row must hold tea
        // afterwards.
        controller.pause().stop().destroy();
        List<Todo> rows = mDao.list("content = ?", new String[]{"tea"}, null);
        assertEquals(1, rows.size());
        assertEquals(mToday, rows.get(0).getHiduke());
        // The new entry takes the next backid after lunch's.
        assertEquals(lunch.getBackid() + 1, rows.get(0).getBackid().longValue());
    }

    @Test
    public void listStoresTheCameraPictureUnderTheRowsBackidAndMailsNothingWithoutPictures() throws Exception {
        AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        Todo memo = AppTestSupport.addPhoto(mToday, "11:00", "memo");
        File photo = new File(MainActivity.APPDIR + memo.getBackid() + ".jpg");
        // With its photo gone, memo is left out of the list, so the list starts with one row.
        photo.delete();
        PhotoListActivity list = openList();
        assertEquals(1, list.listView.getCount());

        // mail before any row was clicked, with no row's png to join
        shadowOf(list).clearNextStartedActivities();
        // Menu item 1 mails; with no row clicked and no picture to attach, nothing is started.
        list.onMenuItemSelected(0, new RoboMenuItem(1));
        assertNull(shadowOf(list).getNextStartedActivity());

        // the camera app for the row's photo, as the row's photo dialog starts it
        list.mPicTodo = memo;
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        list.startActivityForResult(camera, PhotoListAdapter.PHOTO_ID);
        // The camera app's answer is written to files/work/ini.jpg, where the list reads it back
        // when the result arrives.
        AppTestSupport.writeJpeg(list.getFilesDir() + "/work/ini.jpg", 300, 200, Color.GREEN);
        shadowOf(list).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(photo.exists());
        // The picture is stored under memo's backid, and memo now counts as a photo entry, so the
        // list grows to two rows.
        assertEquals(2, list.listView.getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailPhotoDialogTakesOrPicksANewPhotoAndLongPressViewsIt() throws Exception {
        Todo lunch = AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        String photo = MainActivity.APPDIR + lunch.getBackid() + ".jpg";
        PhotoDetailActivity detail = openDetail(R.id.imagePhoto).get();

        // the standard camera app writes files/work/ini.jpg
        detail.findViewById(R.id.imgPhoto1).performClick();
        // BtnPhoto starts ACTION_IMAGE_CAPTURE; the test writes the shot and delivers RESULT_OK
        // with no data intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnPhoto).performClick();
        IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        AppTestSupport.writeJpeg(detail.getFilesDir() + "/work/ini.jpg", 300, 200, Color.GREEN);
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(300, width(photo));
        // The thumbnail is a third of the width: 300 / 3 = 100.
        assertEquals(100, width(MainActivity.APPDIR + lunch.getBackid() + "s.jpg"));

        // the picker hands back a content uri
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnPicture).performClick();
        IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File picked = AppTestSupport.writeJpeg(detail.getFilesDir() + "/work/picked.jpg", 330, 210, Color.RED);
        Uri uri = FileProvider.getUriForFile(detail, "info.androidx.photologf.fileprovider", picked);
        // The picker's answer is a FileProvider content uri in the data intent, and the photo is
        // replaced by the 330-wide picked image.
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(330, width(photo));

        // a long press offers the photo to a viewer app through the FileProvider (APPDIR lies in
        // the external storage, as on a device)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(MainActivity.ZIPDIR));
        AppTestSupport.clearFileProviderCache();
        detail.findViewById(R.id.imgPhoto1).performLongClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The long press starts a chooser that wraps an ACTION_VIEW intent for the photo's content
        // uri, with read permission granted.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileProvider.getUriForFile(detail, "info.androidx.photologf.fileprovider", new File(photo)),
                view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Reads only the width from the JPEG header, without decoding pixels.
     */
    private static int width(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outWidth;
    }

    @Test
    public void detailDeleteAsksThenRemovesTheRowAndItsFiles() throws Exception {
        Todo lunch = AppTestSupport.addPhoto(mToday, "10:00", "lunch");
        File photo = new File(MainActivity.APPDIR + lunch.getBackid() + ".jpg");
        // The thumbnail is written by the test so that the delete can be seen to remove both
        // files.
        File thumb = AppTestSupport.writeJpeg(MainActivity.APPDIR + lunch.getBackid() + "s.jpg", 40, 30, Color.RED);
        ActivityController<PhotoDetailActivity> controller = openDetail(R.id.imagePhoto);
        PhotoDetailActivity detail = controller.get();

        detail.findViewById(R.id.BtnDelete).performClick();
        // The negative button leaves the screen open and keeps the row, the photo and the
        // thumbnail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertFalse(detail.isFinishing());
        assertEquals("lunch", mDao.load(lunch.getRowid()).getContent());
        assertTrue(photo.exists() && thumb.exists());

        detail.findViewById(R.id.BtnDelete).performClick();
        // The positive button removes the row and both files, then finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(detail.isFinishing());
        assertNull(mDao.load(lunch.getRowid()));
        assertFalse(photo.exists());
        assertFalse(thumb.exists());
        // the finished screen does not save again when it goes
        controller.pause().stop().destroy();
        assertTrue(mDao.list(null, null, null).isEmpty());
    }

    @Test
    public void bookListHoldsTheMonthOnlyOpensACellAndCloses() throws Exception {
        // The first eight characters are the yyyy-MM- prefix, so this is the first day of the
        // current month.
        String first = mToday.substring(0, 8) + "01";
        // The last day of the month: 31 days after the 1st always falls in the next month, then
        // one day back from that month's 1st; for 2024-02-01, this gives 2024-03-03, then
        // 2024-03-01, then 2024-02-29.
        String last = dayAfter(dayAfter(first, 31).substring(0, 8) + "01", -1);
        // The memo has leading newlines and ideographic spaces (U+3000) and a trailing space, so
        // the cell's trimmed text can be checked.
        Todo firstTodo = AppTestSupport.addPhoto(first, "09:00", "\n\n\u3000aki\u3000no hi ");
        Todo lastTodo = AppTestSupport.addPhoto(last, "09:00", "end");
        Todo memoOnly = AppTestSupport.addPhoto(last, "10:00", "memo only");
        new File(MainActivity.APPDIR + memoOnly.getBackid() + ".jpg").delete();
        // Entries on the last day of the previous month and the first day of the next month must
        // stay off the month's grid.
        AppTestSupport.addPhoto(dayAfter(first, -1), "09:00", "last month");
        AppTestSupport.addPhoto(dayAfter(last, 1), "09:00", "next month");

        mMain.findViewById(R.id.BtnList).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mToday, intent.getStringExtra("KEY_HIDUKE"));
        BookListActivity book = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
        AppTestSupport.idle();

        GridView grid = book.findViewById(R.id.ListGrid);
        assertEquals(firstTodo.getRowid(), rowids(grid).get(0));
        assertEquals(lastTodo.getRowid(), rowids(grid).get(1));
        // Three cells, the memo-only entry included, unlike the day's list, which leaves such
        // entries out.
        assertEquals(3, grid.getCount());
        View cell = grid.getChildAt(0);
        assertEquals(first, text(cell, R.id.TextviewHiduke));
        // The cell drops the newlines, both U+3000 characters and the trailing space, but keeps
        // the ASCII space inside the text.
        assertEquals("akino hi", text(cell, R.id.TextviewMemo));
        assertNotNull(((ImageView) cell.findViewById(R.id.imagePic)).getDrawable());
        // the memo-only entry bound into a cell that showed a photo shows none
        View recycled = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        assertNull(((ImageView) recycled.findViewById(R.id.imagePic)).getDrawable());

        grid.performItemClick(cell, 0, grid.getItemIdAtPosition(0));
        Intent detail = shadowOf(book).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(firstTodo.getRowid(), ((Todo) detail.getSerializableExtra("KEY_ROWID")).getRowid());

        // BtnList on the book screen closes it.
        book.findViewById(R.id.BtnList).performClick();
        assertTrue(book.isFinishing());
    }

    @Test
    public void weekHoldsTheSevenDaysFromTheStartOfWeekSetting() throws Exception {
        // 2024-03-06 is a Wednesday: Sunday start gives 03-03..03-09, Monday start 03-04..03-10
        Todo sat2 = AppTestSupport.addPhoto("2024-03-02", "09:00", "");
        Todo sun3 = AppTestSupport.addPhoto("2024-03-03", "09:00", "");
        Todo sat9 = AppTestSupport.addPhoto("2024-03-09", "09:00", "");
        Todo sun10 = AppTestSupport.addPhoto("2024-03-10", "09:00", "");

        mMain.findViewById(R.id.BtnWeek).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mToday, intent.getStringExtra("KEY_HIDUKE"));
        intent.putExtra("KEY_HIDUKE", "2024-03-06");

        // With the start-of-week preference not set, the week runs from Sunday 03-03 to Saturday
        // 03-09.
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        GridView grid = week.findViewById(R.id.ListGrid);
        assertEquals(List.of(sun3.getRowid(), sat9.getRowid()), rowids(grid));
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent detail = shadowOf(week).getNextStartedActivity();
        assertEquals(sat9.getRowid(), ((Todo) detail.getSerializableExtra("KEY_ROWID")).getRowid());

        // startweek_key 1 makes the week begin on Monday, which moves it to 03-04 through 03-10,
        // so Sunday the 10th is in and Saturday the 2nd is out.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("startweek_key", "1").commit();
        week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        grid = week.findViewById(R.id.ListGrid);
        assertEquals(List.of(sat9.getRowid(), sun10.getRowid()), rowids(grid));
        assertFalse(rowids(grid).contains(sat2.getRowid()));
    }

    // ---------------------------------------------------------------------

    /** MainActivity's BtnListM opens today's list. */
    private PhotoListActivity openList() {
        mMain.findViewById(R.id.BtnListM).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mToday, intent.getStringExtra("KEY_HIDUKE"));
        // Kept in mListController so that openDetail and later steps can pause and resume this
        // same list.
        mListController = Robolectric.buildActivity(PhotoListActivity.class, intent).setup();
        AppTestSupport.idle();
        return mListController.get();
    }

    /** Opens the list's first row in the detail screen through the given part of the row. */
    private ActivityController<PhotoDetailActivity> openDetail(int part) {
        // On the first call the list is built through openList; after that the existing list is
        // resumed, as it would be on returning from a closed detail screen.
        PhotoListActivity list = mListController == null ? openList() : mListController.resume().get();
        AppTestSupport.idle();
        list.listView.getChildAt(0).findViewById(part).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The list is paused before the detail screen is created, in the order the activity stack
        // would follow.
        mListController.pause();
        ActivityController<PhotoDetailActivity> controller =
                Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup();
        AppTestSupport.idle();
        return controller;
    }

    private static List<Long> rowids(GridView grid) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(((Todo) grid.getItemAtPosition(i)).getRowid());
        }
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Calendar.add carries over months and years, so -1 from the 1st gives the last day of the
     * month before.
     */
    private static String dayAfter(String hiduke, int days) {
        Calendar cal = UtilString.toCalendar(hiduke, Calendar.getInstance());
        cal.add(Calendar.DAY_OF_MONTH, days);
        return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }
}
