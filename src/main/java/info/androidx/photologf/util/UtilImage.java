/*
 * Decodes bitmaps from a path or stream, finds a file path for a file or content Uri through
 * MediaStore, and saves bitmaps as JPEG or PNG. It also scales bitmaps and starts an external crop
 * activity that writes to the trim file. The main activity picks that result up under
 * REQUEST_CLIP. The sample-size overloads write into the caller's Options, so an Options object
 * reused across calls keeps the last value set.
 */
package info.androidx.photologf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.photologf.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 画像の読み込み・保存
 */
public class UtilImage {

    // 切り取りのリクエストコード（MainActivity.onActivityResult）
    public static final int REQUEST_CLIP = 9998;
    /**
     * Both checkClip and clipPicture use this action, so the count matches what clipPicture can
     * start.
     */
    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /**
     * 画像を読み込む（縮小率はoptsのまま）
     * 読めないときはnull
     */
    public static Bitmap sampleSizeOpenBitmap(String path, BitmapFactory.Options opts) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 画像を縮小率を指定して読み込む
     * 読めないときはnull
     */
    public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts) {
        if (path == null) {
            return null;
        }
        // inSampleSize 4 decodes at a quarter of the width and height, for example 4000x3000 to
        // 1000x750.
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * ストリームから縮小率を指定して読み込む
     * 読めないときはnull
     */
    public static Bitmap sampleSizeOpenBitmap(InputStream is, int sampleSize, BitmapFactory.Options opts) {
        if (is == null) {
            return null;
        }
        opts.inSampleSize = sampleSize;
        // The null padding argument means no padding rectangle is filled.
        return BitmapFactory.decodeStream(is, null, opts);
    }

    /**
     * uriのファイルパス（file://はそのパス、content://はMediaStoreのDATA）
     * わからないときはnull
     */
    public static String getMediaPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            String[] columns = { MediaStore.Images.Media.DATA };
            // Only the DATA column is requested. A provider without it gives idx -1 and therefore
            // a null path.
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (idx < 0) {
                return null;
            }
            return cursor.getString(idx);
        } catch (Exception e) {
            // Provider errors, such as a refused permission, are logged and treated as an unknown
            // path.
            Log.e("error -- ", e.toString(), e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * JPEGで保存する
     */
    public static void savePicture(Bitmap bitmap, String path, int quality) {
        save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * PNGで保存する
     */
    public static void savePicturePng(Bitmap bitmap, String path, int quality) {
        save(bitmap, path, Bitmap.CompressFormat.PNG, quality);
    }

    /**
     * For PNG, compress ignores the quality value. An IOException while opening the path is
     * logged, and nothing is thrown to the caller.
     */
    private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 指定サイズに拡大縮小する
     */
    public static Bitmap fitImage(Bitmap bitmap, int width, int height, Object unused, boolean unusedFlag) {
        // Filtering is on and the aspect ratio is not kept, so 400x300 scaled to 100x100 is
        // stretched.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 切り取りができるアプリの数（ないときは-1）
     */
    public static int checkClip(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setType("image/*");
        // For example, two crop apps give 2, and none gives -1 rather than 0.
        int count = context.getPackageManager().queryIntentActivities(intent, 0).size();
        if (count == 0) {
            return -1;
        }
        return count;
    }

    /**
     * 画像の切り取りを開始する（結果はAPPDIR + TRIMFILE）
     */
    public static void clipPicture(Activity activity, String path) {
        String trimpath = MainActivity.APPDIR + MainActivity.TRIMFILE;
        // The old result is removed first, so a trim file exists afterwards only if the crop app
        // wrote one.
        new File(trimpath).delete();

        Uri data;
        // From Android N, a file Uri handed to another app throws. So the image is copied to
        // files/work and shared through the app's FileProvider authority with read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 他アプリにはFileProvider経由で渡す
            File filework = new File(activity.getFilesDir() + "/work");
            if (!filework.exists()) {
                filework.mkdirs();
            }
            // The work copy keeps the source's file name and overwrites an earlier copy of the
            // same name.
            File file = new File(filework, new File(path).getName());
            UtilFileCmn.copyFile(path, file.getPath());
            data = FileProvider.getUriForFile(activity, "info.androidx.photologf.fileprovider", file);
        } else {
            data = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(data, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The output target stays a file Uri to the trim file on every Android version.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(trimpath)));
        activity.startActivityForResult(intent, REQUEST_CLIP);
    }
}
