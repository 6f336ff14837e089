package info.androidx.photologf;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * 外部SDカードのフォルダのファイルを APPDIR へコピーする（FileSdToOutTask の逆）
 */
public class FileSdFromOutTask extends AsyncTask<String, Integer, Boolean> {

    private MainActivity mActivity = null;
    private ProgressDialog mProgressDialog = null;
    // SDカード上のフォルダ（カードがないときはnull）
    private String mSdDir = null;

    public FileSdFromOutTask(MainActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        mSdDir = FileSdToOutTask.getSdDir(mActivity);
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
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
