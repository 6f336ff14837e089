/*
 * In-app camera screen that previews and takes one photo. It writes the JPEG bytes to KEY_DIR +
 * KEY_FILE and finishes with RESULT_OK, or with RESULT_CANCELED on a write failure or back. The
 * camera is opened in onResume and again from surfaceCreated, then released in onPause.
 * surfaceCreated attaches the preview and surfaceChanged starts it. The shutter listener calls
 * takePicture, and jpegCallback saves the result and closes the activity.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

/**
 * アプリ内のカメラ
 * KEY_DIR + KEY_FILE にJPEGを保存して RESULT_OK で戻る
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private Button mBtnShutter;
    // 保存先
    private String mDir = "";
    /**
     * Both stay "" when the intent carries no extras.
     */
    private String mFile = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The output path is mDir and mFile joined with no separator added, so KEY_DIR has to
            // end with one.
            mDir = extra.getString("KEY_DIR");
            mFile = extra.getString("KEY_FILE");
        }

        SurfaceView preview = (SurfaceView) findViewById(R.id.SurfaceCamera);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);

        mBtnShutter = (Button) findViewById(R.id.BtnShutter);
        mBtnShutter.setOnClickListener(shutterClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // カメラを開く
    private void openCamera() {
        // The null check lets both onResume and surfaceCreated call this without opening twice; if
        // open fails, mCamera stays null and every later step skips the camera.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The 90 degree turn in portrait lines the sensor's landscape image up with
                    // the screen; it changes only the preview, not the saved JPEG.
                    mCamera.setDisplayOrientation(90);
                }
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
    }

    // カメラを解放する
    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before release; resetting to null lets openCamera open the
            // camera again on the next resume.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // onPause で解放する
    }

    private View.OnClickListener shutterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCamera != null) {
                // 二度押し防止
                mBtnShutter.setEnabled(false);
                mCamera.takePicture(null, null, jpegCallback);
            }
        }
    };

    // 撮影したJPEGを保存する
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // Creates any missing folders in the chain; the result of mkdirs is not checked.
                new File(mDir).mkdirs();
                FileOutputStream fos = new FileOutputStream(mDir + mFile);
                fos.write(data);
                fos.close();
                setResult(RESULT_OK);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
                setResult(RESULT_CANCELED);
            }
            // Runs on both the success and the error path, so the screen closes after one shot
            // whether or not saving worked.
            finish();
        }
    };
}
