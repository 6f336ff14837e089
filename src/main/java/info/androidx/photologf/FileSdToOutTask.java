/*
 * Copies APPDIR to a folder of the same name on the removable SD card. It also holds the static
 * helpers both copy directions use: getSdDir finds the card folder, copyFiles copies a tree
 * recursively, and showResult shows a no-card, success or error toast. onPreExecute resolves the
 * card path before showing the spinner, so doInBackground and onPostExecute use the same value.
 */
package info.androidx.photologf;

import android.content.Context;
import android.widget.Toast;

import info.androidx.library.util.UtilFileCmn;

import java.io.File;

/**
 * APPDIR のファイルを外部SDカードの同じ名前のフォルダへコピーする
 * SDカードは getExternalFilesDirs の2番目（その "/Android/" より前がカードのルート）
 */
public class FileSdToOutTask extends AbstractProgressTask {

    // SDカード上のフォルダ（カードがないときはnull）
    private String mSdDir = null;

    public FileSdToOutTask(MainActivity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        mSdDir = getSdDir(mActivity);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (mSdDir == null) {
            return false;
        }
        return copyFiles(MainActivity.APPDIR, mSdDir);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        showResult(mActivity, mSdDir, result);
    }

    /**
     * SDカード上のアプリのフォルダ（末尾 "/"、カードがないときはnull）
     */
    public static String getSdDir(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        // Entry 0 is primary storage, and a second entry is taken as the card; it can be null when
        // that volume is not available, which counts as no card.
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getPath();
        int idx = path.indexOf("/Android/");
        if (idx < 0) {
            return null;
        }
        // For example, "/storage/XXXX/Android/data/pkg/files" is cut before "/Android/" and gives
        // "/storage/XXXX/" + APPNAME + "/".
        return path.substring(0, idx) + "/" + MainActivity.APPNAME + "/";
    }

    /**
     * fromDir のファイルを全て toDir へコピーする（フォルダは中身ごと、どちらも末尾 "/"）
     */
    public static boolean copyFiles(String fromDir, String toDir) {
        File[] files = new File(fromDir).listFiles();
        // listFiles gives null when fromDir does not exist or is not a directory, and that is
        // reported as failure.
        if (files == null) {
            return false;
        }
        new File(toDir).mkdirs();
        boolean result = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // The copy call sits left of &&, so it still runs after an earlier failure, and
                // once result is false it stays false.
                result = copyFiles(file.getPath() + "/", toDir + file.getName() + "/") && result;
            } else {
                result = UtilFileCmn.copyFile(file.getPath(), toDir + file.getName()) && result;
            }
        }
        return result;
    }

    /**
     * 結果を表示する
     */
    public static void showResult(Context context, String sdDir, boolean result) {
        if (sdDir == null) {
            Toast.makeText(context, R.string.msg_nosdcard, Toast.LENGTH_LONG).show();
        } else if (result) {
            Toast.makeText(context, R.string.msg_sdcopydone, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.msg_sdcopyerr, Toast.LENGTH_LONG).show();
        }
    }
}
