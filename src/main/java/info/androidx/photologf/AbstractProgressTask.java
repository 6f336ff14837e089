/*
 * Runs a background job behind a spinner that cannot be cancelled. onPreExecute builds and shows
 * the dialog on the UI thread, and subclasses do their work in doInBackground. Each subclass must
 * dismiss mProgressDialog itself in onPostExecute; onCancelled here only dismisses it.
 */
package info.androidx.photologf;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * 実行中ダイアログを表示するバックグラウンド処理（インポート・エクスポート・SDカードコピー）
 */
public abstract class AbstractProgressTask extends AsyncTask<String, Integer, Boolean> {

    protected MainActivity mActivity = null;
    protected ProgressDialog mProgressDialog = null;

    protected AbstractProgressTask(MainActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected void onCancelled() {
        mProgressDialog.dismiss();
    }
}
