/*
 * Drives MainActivity under Robolectric through the three ways of adding a photo (a camera app
 * reached by ACTION_IMAGE_CAPTURE, the app's own CameraActivity, and the ACTION_GET_CONTENT
 * picker), then through the photo dialog that a gallery tap opens. Each test first fixes the
 * camera preference and starts MainActivity with start. It then clicks a button and reads the
 * intent that was started for a result. It writes the JPEG that the other app would have written
 * and returns the result through answer. Finally it checks the stored row, the photo file and its
 * thumbnail in APPDIR with assertAdded and size. The dialog tests seed rows with
 * AppTestSupport.addPhoto and open the dialog through openPhoto.
 */
package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.CoverFlow;
import info.androidx.photologf.util.UtilImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a photo (camera app, the app's own camera, picker) and the photo dialog of the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAddTest {

    /**
     * The FileProvider authority: the expected content uris carry it, and
     * FileProvider.getUriForFile is given it to turn a picked file into a uri.
     */
    private static final String AUTHORITY = "info.androidx.photologf.fileprovider";
    /**
     * Formatted as yyyy-MM-dd with Locale.US so that it compares equal to the hiduke stored for
     * the day MainActivity opens on.
     */
    private final String mToday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * Kept so that answer can pause and resume the same MainActivity around a delivered result.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // APPDIR survives between tests: start with no photos in it
        File[] files = new File(MainActivity.APPDIR).listFiles();
        // listFiles returns null when APPDIR does not exist yet, and then there is nothing to
        // clear.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Must run before any MainActivity lookup, because it sets mController and mActivity;
     * nomalcamera true makes BtnAdd start ACTION_IMAGE_CAPTURE, and false makes it start
     * CameraActivity.
     */
    private void start(boolean nomalcamera) {
        // commit writes synchronously, so MainActivity already sees firsttime_key false and the
        // camera choice when startMain creates it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firsttime_key", false).putBoolean("nomalcamera_key", nomalcamera).commit();
        mController = AppTestSupport.startMain();
        mActivity = mController.get();
    }

    /** The other app answers: MainActivity is paused meanwhile and resumes after the result. */
    private void answer(IntentForResult started, int resultCode, Intent data) {
        // Pausing first lets the result arrive while MainActivity is paused, and onResume then
        // runs after onActivityResult.
        mController.pause();
        shadowOf(mActivity).receiveResult(started.intent, resultCode, data);
        mController.resume();
        // Runs the work posted while the result was handled, so the row, the files and the gallery
        // are in place before the assertions.
        AppTestSupport.idle();
    }

    private CoverFlow gallery() {
        return (CoverFlow) mActivity.findViewById(R.id.gallery1);
    }

    /** Taps the first photo of the day's gallery and returns the photo dialog. */
    private Dialog openPhoto() {
        // Position 0 is the first photo of the day, and the dialog it opens is the latest one
        // ShadowDialog has seen.
        gallery().performItemClick(gallery().getSelectedView(), 0, 0);
        AppTestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * inJustDecodeBounds reads only the header, filling outWidth and outHeight without decoding
     * any pixels.
     */
    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    /** The one stored entry: the selected day, a time, its photo and the third-size thumbnail. */
    private Todo assertAdded(int width, int height) {
        // Three nulls list every row, so the count of 1 also proves that nothing else was stored.
        List<Todo> rows = new TodoDao(mActivity).list(null, null, null);
        assertEquals(1, rows.size());
        Todo todo = rows.get(0);
        assertEquals(mToday, todo.getHiduke());
        // The time doubles as the failure message; it must be two digits, a colon and two digits,
        // such as 09:05.
        assertTrue(todo.getJikana(), todo.getJikana().matches("\\d\\d:\\d\\d"));
        // In each test the first entry gets backid 1, and that id names its files 1.jpg and
        // 1s.jpg.
        assertEquals(Long.valueOf(1), todo.getBackid());
        BitmapFactory.Options photo = size(MainActivity.APPDIR + "1.jpg");
        assertEquals(width, photo.outWidth);
        assertEquals(height, photo.outHeight);
        BitmapFactory.Options thumb = size(MainActivity.APPDIR + "1s.jpg");
        // Integer division gives the expected thumbnail size: 300 by 240 gives 100 by 80, and 330
        // by 210 gives 110 by 70.
        assertEquals(width / 3, thumb.outWidth);
        assertEquals(height / 3, thumb.outHeight);
        // The day's gallery must show the new photo as its only item.
        assertEquals(1, gallery().getCount());
        return todo;
    }

    @Test
    public void cameraAppPhotoIsStored() throws Exception {
        start(true);
        mActivity.findViewById(R.id.BtnAdd).performClick();
        IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(MainActivity.PHOTON_ID, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app is handed a FileProvider uri that maps to files/work/ini.jpg.
        assertEquals("content://" + AUTHORITY + "/work/ini.jpg", output.toString());
        // the camera app writes through the uri it was given
        AppTestSupport.writeJpeg(mActivity.getFilesDir() + "/work/ini.jpg", 300, 240, Color.RED);

        // With a null data intent, MainActivity must take the photo from work/ini.jpg itself.
        answer(started, Activity.RESULT_OK, null);
        assertAdded(300, 240);
    }

    @Test
    public void ownCameraPhotoIsStoredTurnedUpright() throws Exception {
        // With nomalcamera false, BtnAdd starts the app's own CameraActivity under PHOTO_ID rather
        // than PHOTON_ID.
        start(false);
        mActivity.findViewById(R.id.BtnAdd).performClick();
        IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.PHOTO_ID, started.requestCode);
        // CameraActivity is told the directory and the file name that it must write the shot to.
        assertEquals(MainActivity.APPDIR, started.intent.getStringExtra("KEY_DIR"));
        assertEquals("ini.jpg", started.intent.getStringExtra("KEY_FILE"));
        String ini = MainActivity.APPDIR + "ini.jpg";
        AppTestSupport.writeJpeg(ini, 300, 240, Color.RED);

        answer(started, Activity.RESULT_OK, null);
        // taken in portrait: turned a quarter; the temporary file is gone
        assertAdded(240, 300);
        // Once ini.jpg has been stored as 1.jpg and turned, it is deleted.
        assertFalse(new File(ini).exists());
    }

    @Test
    public void cameraActivityWritesTheShotAndBackCancels() {
        // Starts CameraActivity on its own, with the same two extras that MainActivity passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("KEY_DIR", MainActivity.APPDIR).putExtra("KEY_FILE", "ini.jpg");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The shutter writes KEY_DIR plus KEY_FILE, sets RESULT_OK and finishes; idle lets the
        // posted capture work run first.
        camera.findViewById(R.id.BtnShutter).performClick();
        AppTestSupport.idle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(MainActivity.APPDIR + "ini.jpg").exists());

        // A second instance on the same intent checks that back reports RESULT_CANCELED to the
        // caller.
        CameraActivity back = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void pickedPhotoIsStoredAndCancelStoresNothing() throws Exception {
        start(true);
        mActivity.findViewById(R.id.BtnAddP).performClick();
        IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        // A cancelled pick must leave the database and the gallery empty; the same button is then
        // used again.
        answer(started, Activity.RESULT_CANCELED, null);
        assertTrue(new TodoDao(mActivity).list(null, null, null).isEmpty());
        assertEquals(0, gallery().getCount());

        mActivity.findViewById(R.id.BtnAddP).performClick();
        started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(MainActivity.GALLERY_ID, started.requestCode);
        // The file is written under files/work so that the FileProvider can hand out a content uri
        // for it, as a real picker would.
        File picked = AppTestSupport.writeJpeg(mActivity.getFilesDir() + "/work/picked.jpg", 330, 210, Color.GREEN);
        Uri uri = FileProvider.getUriForFile(mActivity, AUTHORITY, picked);

        answer(started, Activity.RESULT_OK, new Intent().setData(uri));
        assertAdded(330, 210);
    }

    @Test
    public void shareSendsTheDaysPhotoAndClipIsHiddenWithoutCropApp() throws Exception {
        AppTestSupport.addPhoto(mToday, "09:00", "memo");
        start(true);
        Dialog dialog = openPhoto();
        // No activity is registered for the crop action here, so the dialog hides BtnClip;
        // clipResultReplacesThePhoto registers one and sees it shown.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.BtnClip).getVisibility());

        dialog.findViewById(R.id.BtnShare).performClick();
        Intent send = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing hands over a content uri for work/1.jpg rather than the file in APPDIR.
        assertEquals("content://" + AUTHORITY + "/work/1.jpg", stream.toString());
        Bitmap shared = BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(stream));
        // Opening the uri through the ContentResolver must yield a decodable 120 by 90 bitmap.
        assertEquals(120, shared.getWidth());
        assertEquals(90, shared.getHeight());
    }

    @Test
    public void swipeInThePhotoDialogGoesToTheNextAndPreviousPhoto() throws Exception {
        // Three photos on one day, so a swipe can step forward and also wrap around from the first
        // photo to the last.
        AppTestSupport.addPhoto(mToday, "09:00", "first");
        AppTestSupport.addPhoto(mToday, "10:00", "second");
        AppTestSupport.addPhoto(mToday, "11:00", "third");
        start(true);
        Dialog dialog = openPhoto();
        TextView memo = dialog.findViewById(R.id.TextviewMsg);
        View photo = dialog.findViewById(R.id.imageviewPictured);
        assertEquals("first", memo.getText().toString());
        // Dragging leftwards, from x 200 to x 50, shows the next photo; dragging rightwards shows
        // the previous one.
        swipe(photo, 200, 50);
        assertEquals("second", memo.getText().toString());
        swipe(photo, 50, 200);
        assertEquals("first", memo.getText().toString());
        // before the first photo comes the last
        swipe(photo, 50, 200);
        assertEquals("third", memo.getText().toString());
    }

    /**
     * A down event at fromX, then an up event at toX 10 ms later, both at y 50, with nothing in
     * between, is all the swipe handling is given.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void rotateTurnsTheSavedPhoto() throws Exception {
        AppTestSupport.addPhoto(mToday, "09:00", "memo");
        // left half red, right half blue
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers x 0 to 60, the left half of the 120-pixel width.
        canvas.drawRect(0, 0, 60, 90, red);
        String path = MainActivity.APPDIR + "1.jpg";
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        start(true);
        Dialog dialog = openPhoto();

        // A left turn saves 1.jpg as 90 by 120, so the old left edge becomes the bottom: pixel
        // (45, 110) is red and (45, 10) is blue.
        dialog.findViewById(R.id.BtnRotationL).performClick();
        Bitmap left = BitmapFactory.decodeFile(path);
        assertEquals(90, left.getWidth());
        assertEquals(120, left.getHeight());
        // turned left: the red left side is now at the bottom
        assertTrue(Color.red(left.getPixel(45, 110)) > 200);
        assertTrue(Color.blue(left.getPixel(45, 10)) > 200);
        // A right turn undoes the left turn, giving 120 by 90 again with red at (10, 45) and blue
        // at (110, 45).
        dialog.findViewById(R.id.BtnRotationR).performClick();
        Bitmap right = BitmapFactory.decodeFile(path);
        assertEquals(120, right.getWidth());
        assertEquals(90, right.getHeight());
        // turned right again: back as it was, red on the left
        assertTrue(Color.red(right.getPixel(10, 45)) > 200);
        assertTrue(Color.blue(right.getPixel(110, 45)) > 200);
    }

    @Test
    public void clipResultReplacesThePhoto() throws Exception {
        // An activity that exists only in Robolectric's package manager, so that the crop intent
        // resolves.
        ComponentName crop = new ComponentName("com.example.crop", "com.example.crop.CropActivity");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);
        AppTestSupport.addPhoto(mToday, "09:00", "memo");
        start(true);
        Dialog dialog = openPhoto();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.BtnClip).getVisibility());

        dialog.findViewById(R.id.BtnClip).performClick();
        IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", started.intent.getAction());
        assertEquals(UtilImage.REQUEST_CLIP, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop app is asked to write trim.jpg in APPDIR; the test writes a 60 by 45 JPEG there
        // in its place.
        assertEquals(MainActivity.APPDIR + "trim.jpg", output.getPath());
        AppTestSupport.writeJpeg(output.getPath(), 60, 45, Color.YELLOW);

        // After RESULT_OK, trim.jpg replaces 1.jpg, and the thumbnail is rebuilt at a third: 60 /
        // 3 = 20.
        answer(started, Activity.RESULT_OK, null);
        assertEquals(60, size(MainActivity.APPDIR + "1.jpg").outWidth);
        assertEquals(45, size(MainActivity.APPDIR + "1.jpg").outHeight);
        assertEquals(20, size(MainActivity.APPDIR + "1s.jpg").outWidth);
    }

    @Test
    public void editAndListOpenTheirScreens() throws Exception {
        Todo todo = AppTestSupport.addPhoto(mToday, "09:00", "memo");
        start(true);
        openPhoto().findViewById(R.id.BtnEdit).performClick();
        Intent edit = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(todo.getRowid(), ((Todo) edit.getSerializableExtra("KEY_ROWID")).getRowid());

        // The dialog is opened again to reach BtnList; KEY_POSITION must be 0 for the first photo,
        // and -1 would mean the extra was missing.
        openPhoto().findViewById(R.id.BtnList).performClick();
        Intent list = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(mToday, list.getStringExtra("KEY_HIDUKE"));
        assertEquals(0, list.getIntExtra("KEY_POSITION", -1));
    }
}
