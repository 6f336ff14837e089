/*
 * Holds small helpers shared by the screens: a short vibration on tap, a check that external
 * storage is mounted, and a safety copy of the database once for each new version code. It also
 * switches the screen's keep-awake flag, deletes files, and appends timestamped lines to a log
 * file when logging is on.
 */
package info.androidx.photologf.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import info.androidx.photologf.MainActivity;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * その他の共通処理
 */
public class UtilEtc {

    /**
     * タップ時のバイブレーション
     */
    public static void exeVibrator(Context context, boolean isVibrate) {
        if (isVibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // The pulse lasts 30 milliseconds and is skipped when the service lookup gives
                // null.
                vibrator.vibrate(30);
            }
        }
    }

    /**
     * SDカードに書き込めるか
     */
    public static boolean isWriteSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * バージョンアップ時のバックアップ（前回起動時とversionCodeが違うときにデータベースを退避する）
     */
    public static void verupBackup(Activity activity) {
        try {
            int versionCode = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // A missing stored code reads as 0, so the first run after install also takes a copy.
            // For example, with 12 stored and 13 installed, the database is copied and 13 is
            // stored, so later starts with 13 skip the copy.
            if (sharedPreferences.getInt("backupversioncode_key", 0) != versionCode) {
                UtilCipher.backupBeforFile(activity);
                SharedPreferences.Editor ed = sharedPreferences.edit();
                ed.putInt("backupversioncode_key", versionCode);
                // commit writes synchronously, so the new code is saved before this method
                // returns.
                ed.commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the error is logged and neither the copy nor the
            // stored code changes.
            Log.e("error -- ", e.toString(), e);
        }
    }

    /**
     * スリープ禁止（true）／解除（false）
     */
    public static void doStandby(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * ファイル削除（UtilFile.deleteFile と同じ）
     */
    public static void deleteFile(String path) {
        UtilFile.deleteFile(path);
    }

    /**
     * 小数点の設定
     * 数値入力は整数のみのため設定するものはない
     */
    public static void setLocalDecimal(Context context) {
    }

    /**
     * ログ出力（MainActivity.ISLOGのときのみ）
     */
    public static void logWrite(String text) {
        if (!MainActivity.ISLOG) {
            return;
        }
        FileWriter writer = null;
        try {
            // The second argument true opens the file for appending, so earlier lines are kept.
            writer = new FileWriter(MainActivity.LOGTEXT, true);
            // The stamp uses the US locale, so its digits do not follow the device language; a
            // line reads as the stamp, a space, the text and a newline.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(now + " " + text + "\n");
        } catch (IOException e) {
            // ログが書けなくても処理は続ける
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
