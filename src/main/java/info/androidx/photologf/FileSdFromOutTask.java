/*
 * Copies the app's folder on the removable SD card back into APPDIR using the helpers in
 * FileSdToOutTask. The card folder is looked up in onPreExecute, and doInBackground returns false
 * when there is none. onPostExecute reloads the main screen and reports the result.
 */
package info.androidx.photologf;

/**
 * 外部SDカードのフォルダのファイルを APPDIR へコピーする（FileSdToOutTask の逆）
 */
public class FileSdFromOutTask extends AbstractProgressTask {

    // SDカード上のフォルダ（カードがないときはnull）
    private String mSdDir = null;

    public FileSdFromOutTask(MainActivity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        mSdDir = FileSdToOutTask.getSdDir(mActivity);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (mSdDir == null) {
            return false;
        }
        return FileSdToOutTask.copyFiles(mSdDir, MainActivity.APPDIR);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        // コピーした写真を表示する
        mActivity.init();
        FileSdToOutTask.showResult(mActivity, mSdDir, result);
    }
}
