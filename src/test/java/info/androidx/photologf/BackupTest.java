/*
 * Robolectric tests drive the main activity through its menus and dialogs. They check the table
 * text export and import, and the backup zip with its restore from a file or content Uri. They
 * also check that the safety copy is taken at stop and put back for a broken or reinstalled
 * database, and that the SD copy works without a card. The private helpers click through dialogs
 * and run the main looper after each click. dumpAll snapshots every table, so states before and
 * after can be compared.
 */
package info.androidx.photologf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Gallery;

import info.androidx.photologf.db.DatabaseOpenHelper;
import info.androidx.photologf.db.DayMemo;
import info.androidx.photologf.db.DayMemoDao;
import info.androidx.photologf.db.Holiday;
import info.androidx.photologf.db.HolidayDao;
import info.androidx.photologf.db.Osirase;
import info.androidx.photologf.db.OsiraseDao;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Import/Export (menu 9), backup zip and its restore, the database's safety copies, SD card copies.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * This is the safety copy path that UtilCipher builds; the test assumes the database file is
     * named PHOTOLOG.db.
     */
    private static final String BEF = MainActivity.APPDIR + "PHOTOLOG.db-BEF";
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // With firsttime_key false, starts skip the first-start handling, so only the reinstall
        // test sees the recovery offer.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("firsttime_key", false).commit();
        // AsyncTask background work runs inline on the calling thread, and the idle calls after
        // each click then run the results posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // APPDIR and ZIPDIR keep the external storage of the sandbox's first test: the restore unzips there too
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(MainActivity.ZIPDIR));
        AppTestSupport.clearFileProviderCache();
    }

    @After
    public void tearDown() {
        // The normal executor is restored so later tests in the same sandbox are unaffected.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void exportThenImportGivesTheSameRowsBack() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        // The memo holds a newline, a tab and a backslash, so that the text files' escaping is
        // exercised.
        Todo todo = AppTestSupport.addPhoto("2024-05-01", "09:30", "first line\nsecond\tline \\ end");
        AppTestSupport.addPhoto("2024-05-02", "10:00", "plain");
        DayMemo dayMemo = new DayMemo();
        dayMemo.setHiduke("2024-05-01");
        dayMemo.setMark("mark01");
        new DayMemoDao(mContext).save(dayMemo);
        Holiday holiday = new Holiday();
        holiday.setHiduke("2024-05-03");
        holiday.setTitle("Constitution Day");
        new HolidayDao(mContext).save(holiday);
        Osirase osirase = new Osirase();
        osirase.setTitle("water");
        osirase.setContent("the plants\ntwice");
        new OsiraseDao(mContext).save(osirase);
        // This snapshot is what the export must write and what the import must bring back.
        List<List<String>> exported = dumpAll();

        // Choice 1 of the Import/Export list exports every table to its LOADFILE text.
        impExp(activity, 1);
        // one row a line after the column names, the memo's line break kept inside its line
        List<String> lines = Files.readAllLines(new File(MainActivity.LOADFILETODO).toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        // In the file, the newline is written as backslash-n, the tab as backslash-t, and the
        // backslash doubled.
        assertTrue(lines.get(1).contains("first line\\nsecond\\tline \\\\ end"));
        // The notice file holds the header and its one row.
        assertEquals(2, Files.readAllLines(new File(MainActivity.LOADFILEOSIRASE).toPath()).size());
        assertEquals(mContext.getString(R.string.msg_exportdone), ShadowToast.getTextOfLatestToast());

        // change every table; the holiday file is gone, so its table stays as it is
        new TodoDao(mContext).delete(todo);
        // This row exists only after the export, so the import must remove it and save it to the
        // back file first.
        AppTestSupport.addPhoto("2024-05-09", "08:00", "after export");
        new DayMemoDao(mContext).delete(new DayMemoDao(mContext).list(null, null, null).get(0));
        Holiday later = new Holiday();
        later.setHiduke("2024-05-04");
        later.setTitle("Greenery Day");
        new HolidayDao(mContext).save(later);
        // Removing both the load file and the back file for holidays makes the import leave that
        // table alone.
        new File(MainActivity.LOADFILEHOLIDAY).delete();
        new File(MainActivity.BACKFILEHOLIDAY).delete();
        List<List<String>> beforeImport = dumpAll();

        // Choice 0 imports; impExp accepts its confirmation.
        impExp(activity, 0);
        List<List<String>> imported = dumpAll();
        // Tables are compared by position in DatabaseOpenHelper.TABLES. The test takes index 2 as
        // the holiday table, which keeps its state from before the import, while the others return
        // to the exported rows.
        assertEquals(exported.get(0), imported.get(0));
        assertEquals(exported.get(1), imported.get(1));
        assertEquals(beforeImport.get(2), imported.get(2));
        assertEquals(exported.get(3), imported.get(3));
        // Import undoes the escapes and gives back the original memo text.
        assertEquals("first line\nsecond\tline \\ end", new TodoDao(mContext).load(todo.getRowid()).getContent());
        // the rows replaced were saved first
        List<String> back = Files.readAllLines(new File(MainActivity.BACKFILETODO).toPath(), StandardCharsets.UTF_8);
        // The rows from before the import are saved to BACKFILETODO: the header plus two rows,
        // with the row added after the export last.
        assertEquals(3, back.size());
        assertTrue(back.get(2).contains("after export"));
        // The day memo table was empty before the import, so only its header is saved.
        assertEquals(1, Files.readAllLines(new File(MainActivity.BACKFILEDAYMEMO).toPath()).size());
        // Holidays were not imported, so no back file is written for them.
        assertFalse(new File(MainActivity.BACKFILEHOLIDAY).exists());
        assertEquals(mContext.getString(R.string.msg_importdone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupZipFromTheMenuIsRestoredByOpeningIt() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        Todo todo = AppTestSupport.addPhoto("2024-06-10", "12:00", "to be restored");
        File photo = new File(MainActivity.APPDIR + todo.getBackid() + ".jpg");
        long photoSize = photo.length();
        // Earlier zips are removed so the one written now is the only .zip in ZIPDIR.
        for (File old : new File(MainActivity.ZIPDIR).listFiles()) {
            if (old.getName().endsWith(".zip")) {
                old.delete();
            }
        }

        // The cloud choice writes the backup zip and then shares it.
        impExp(activity, MainActivity.LIST_CLOUD);
        File[] zips = new File(MainActivity.ZIPDIR).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().startsWith(MainActivity.APPNAME));
        try (ZipFile zip = new ZipFile(zips[0])) {
            // Every entry sits under the albumlog folder: the database, the ".albumlog" table file
            // that the restore looks for, and each photo.
            assertNotNull(zip.getEntry("albumlog/PHOTOLOG.db"));
            assertNotNull(zip.getEntry("albumlog/.albumlog"));
            assertNotNull(zip.getEntry("albumlog/" + photo.getName()));
        }
        // The zip leaves through a send intent as a content Uri, which the second restore reuses
        // as if another app handed it back.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // the row and its photo are lost, then the zip is opened with the app (file uri)
        new TodoDao(mContext).delete(todo);
        // The photo is removed too, so its byte length after the restore proves the zip put it
        // back.
        photo.delete();
        openZip(Uri.fromFile(zips[0]));
        assertEquals("to be restored", new TodoDao(mContext).load(todo.getRowid()).getContent());
        assertEquals(photoSize, photo.length());
        // Opening a zip by file Uri deletes that zip once the restore is done.
        assertFalse(zips[0].exists());

        // the same backup handed over by another app (content uri)
        new TodoDao(mContext).delete(todo);
        // The row and photo are lost again so the content Uri restore is checked on its own.
        photo.delete();
        openZip(stream);
        assertEquals("to be restored", new TodoDao(mContext).load(todo.getRowid()).getContent());
        assertEquals(photoSize, photo.length());
    }

    @Test
    public void zipWithoutTheTableFileIsRefused() throws Exception {
        AppTestSupport.startMain();
        Todo todo = AppTestSupport.addPhoto("2024-07-01", "07:00", "stays");
        File photo = new File(MainActivity.APPDIR + todo.getBackid() + ".jpg");
        // a database without the row and a photo of another colour, but no ".albumlog"
        File other = AppTestSupport.writeJpeg(MainActivity.ZIPDIR + "other.jpg", 40, 30, Color.RED);
        // The zip is written in ZIPDIR, and its database entry is plain text rather than a
        // database file.
        File zipFile = new File(MainActivity.ZIPDIR + "foreign.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.putNextEntry(new ZipEntry("albumlog/PHOTOLOG.db"));
            out.write("not this app's data".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("albumlog/" + photo.getName()));
            out.write(Files.readAllBytes(other.toPath()));
            out.closeEntry();
        }
        byte[] photoBytes = Files.readAllBytes(photo.toPath());
        List<List<String>> before = dumpAll();

        // openZip checks the question and accepts it; the missing table file must then show the
        // restore error.
        MainActivity restoring = openZip(Uri.fromFile(zipFile));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(restoring.getString(R.string.msgerrnetrecover), shadowOf(error).getMessage().toString());
        // Neither the tables nor the photo bytes may change after the refusal.
        assertEquals(before, dumpAll());
        assertArrayEquals(photoBytes, Files.readAllBytes(photo.toPath()));

        // a damaged backup with the table file whose photo entry cannot be written: the error
        // shows and the app's folder is put back as it was
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.putNextEntry(new ZipEntry("albumlog/.albumlog"));
            out.closeEntry();
            // This folder entry has the photo's own name, so extracting it creates a directory,
            // and the later file entry for the photo cannot be written.
            out.putNextEntry(new ZipEntry("albumlog/" + photo.getName() + "/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("albumlog/" + photo.getName()));
            out.write(Files.readAllBytes(other.toPath()));
            out.closeEntry();
        }
        // This time the table-file check passes and extraction fails, yet the tables and the photo
        // must still be as before.
        restoring = openZip(Uri.fromFile(zipFile));
        error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(restoring.getString(R.string.msgerrnetrecover), shadowOf(error).getMessage().toString());
        assertEquals(before, dumpAll());
        assertArrayEquals(photoBytes, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void safetyCopyTakenAtStopIsPutBackWhenTheDatabaseIsBroken() throws Exception {
        // Deleting any earlier copy shows that the copy checked below comes from this run.
        new File(BEF).delete();
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        Todo todo = AppTestSupport.addPhoto("2024-08-01", "18:00", "safe");
        // Pausing and stopping the activity is when the safety copy is written.
        controller.pause().stop();
        assertTrue(new File(BEF).exists());
        controller.destroy();

        File db = mContext.getDatabasePath(DatabaseOpenHelper.DATABASE_NAME);
        byte[] garbage = "this is not a database, only garbage bytes".getBytes(StandardCharsets.UTF_8);
        // Text bytes are not a valid SQLite file, so the next start must fall back to the safety
        // copy.
        Files.write(db.toPath(), garbage);
        AppTestSupport.startMain();
        assertEquals("safe", new TodoDao(mContext).load(todo.getRowid()).getContent());

        // the first start after a reinstall offers the safety copy
        db.delete();
        // firsttime_key true makes this start count as the first after an install.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("firsttime_key", true).commit();
        MainActivity activity = AppTestSupport.startMain().get();
        // The database file was deleted, so the row stays missing until the offer is accepted.
        assertNull(new TodoDao(mContext).load(todo.getRowid()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.recoveryreinstall), shadowOf(offer).getMessage().toString());
        // Accepting copies the safety copy back over the database.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("safe", new TodoDao(mContext).load(todo.getRowid()).getContent());

        // with no safety copy the broken file goes: the app starts on a new, empty database
        new File(BEF).delete();
        // A broken database with no safety copy behind it.
        Files.write(db.toPath(), garbage);
        activity = AppTestSupport.startMain().get();
        // An empty gallery and no rows show that the broken file was replaced by a new database.
        assertEquals(0, ((Gallery) activity.findViewById(R.id.gallery1)).getAdapter().getCount());
        assertTrue(new TodoDao(mContext).list(null, null, null).isEmpty());
    }

    @Test
    public void sdCardCopyWithoutACardOnlyTellsSo() throws Exception {
        // Robolectric gives a single external files dir (getExternalFilesDirs is shadowed), so no card
        MainActivity activity = AppTestSupport.startMain().get();
        // A photo row gives data for the copy to change, if it wrongly ran.
        Todo todo = AppTestSupport.addPhoto("2024-09-01", "06:00", "card");
        File photo = new File(MainActivity.APPDIR + todo.getBackid() + ".jpg");
        byte[] photoBytes = Files.readAllBytes(photo.toPath());

        // The positive button picks copying to the card; sdCopy then clicks OK to start it.
        sdCopy(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.msg_nosdcard), ShadowToast.getTextOfLatestToast());
        // Only the toast appears; the photo bytes and the row are unchanged.
        assertArrayEquals(photoBytes, Files.readAllBytes(photo.toPath()));
        assertEquals("card", new TodoDao(mContext).load(todo.getRowid()).getContent());
    }

    // Import/Export menu: picks the choice, OK, then OK on the confirmation when there is one
    private static void impExp(MainActivity activity, int which) {
        // Menu item 9 opens the single-choice list; clicking position which selects it before OK.
        activity.onMenuItemSelected(0, new RoboMenuItem(9));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getListView().performItemClick(null, which, which);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // When no confirmation follows, the list stays the latest dialog, so the identity check
        // decides whether a second OK is clicked.
        if (confirm != choice) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
        }
    }

    // Menu id 10 (not in the menu): to (POSITIVE) or from (NEGATIVE) the card, then OK
    private static void sdCopy(MainActivity activity, int button) {
        activity.onMenuItemSelected(0, new RoboMenuItem(10));
        // The first dialog picks the direction by its button, and the second dialog is the OK
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppTestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    // Opens the zip with the app as another app does, and accepts the restore
    private static MainActivity openZip(Uri uri) {
        // ACTION_VIEW with the zip MIME type and an explicit class starts the app the way another
        // app's open-with does.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip")
                .setClassName("info.androidx.photologf", "info.androidx.photologf.MainActivity");
        // setup runs create, start and resume, and the restore question must be showing right
        // after.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        AppTestSupport.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(activity.getString(R.string.msgnetrecover), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        return activity;
    }

    // Every column of every table in _id order
    private List<List<String>> dumpAll() {
        // A separate helper opens the app's database file and is closed at the end, so each dump
        // reads the file as it is now.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getReadableDatabase();
        List<List<String>> tables = new ArrayList<>();
        for (String table : DatabaseOpenHelper.TABLES) {
            List<String> rows = new ArrayList<>();
            // Ordering by _id means two dumps are equal only when the same rows hold the same
            // values.
            try (Cursor cursor = db.query(table, null, null, null, null, null, "_id")) {
                while (cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Each value is followed by '|'; a null column appends as the text "null".
                        row.append(cursor.getString(i)).append('|');
                    }
                    rows.add(row.toString());
                }
            }
            tables.add(rows);
        }
        helper.close();
        return tables;
    }
}
