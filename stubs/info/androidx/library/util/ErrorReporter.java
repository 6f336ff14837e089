// Stand-in for the maker's shared library (info.androidx.library.util), which no registry serves.
// A small working replacement written from the app's calls.
package info.androidx.library.util;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/**
 * 前回の異常終了の報告
 */
public class ErrorReporter {

    // 異常終了時の記録ファイル（getFilesDir()の下）
    public static final String BUGFILE = "bugreport.txt";

    /**
     * 前回の記録があればログに出して消す（なければ何もしない）
     */
    public static void bugreport(Activity activity) {
        File file = new File(activity.getFilesDir(), BUGFILE);
        if (file.exists()) {
            Log.w("ErrorReporter", "previous crash report: " + file.getPath());
            file.delete();
        }
    }
}
