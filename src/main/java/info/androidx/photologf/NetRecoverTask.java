/*
 * Restores app data from a downloaded zip archive in the background while a spinner that cannot be
 * dismissed is shown. doInBackground asks UtilZip for the archive's top directory, which is ""
 * when the table file is absent. If a directory is found, the existing one on external storage is
 * renamed to <name>back and the archive is extracted over the storage root. It then sets the
 * gallery display setting from the directory name, reloads the settings and calls
 * UtilCipher.recoverFile. onPostExecute reopens the database, re-initialises MainActivity and
 * reports failure when mCheckdir is empty.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.photologf.db.DatabaseOpenHelper;
import info.androidx.photologf.db.HolidayDao;
import info.androidx.photologf.util.UtilCipher;
import info.androidx.photologf.util.UtilFile;
import info.androidx.photologf.util.UtilZip;

import java.io.File;

public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "NetBackupTask";

	private Activity mActivity = null;
	private ProgressDialog mProgressDialog = null;
	private String mFilename = "";
	/**
	 * Holds the archive's top directory name, set to "" on any failure; this is the only signal
	 * onPostExecute uses to decide whether to show the error.
	 */
	private String mCheckdir = "";

	public NetRecoverTask(Activity activity,String filename){
		this.mActivity = activity;
		this.mFilename = filename;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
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
	protected Boolean doInBackground(String... params) {
		try {
			//ファイルチェックを行う
			mCheckdir = UtilZip.unzipCheckFile(mFilename,"albumlog","." + "albumlog");	//テーブルファイルがないときは""
			
			if(!mCheckdir.equals("")) {
				HolidayDao hdao = new HolidayDao(mActivity);
				hdao.list("_id = 0",null);

				DatabaseOpenHelper  openHelper = new DatabaseOpenHelper(mActivity);
				
				try{
					// The helper is closed before files are replaced; errors while closing are
					// ignored so the restore continues.
					openHelper.close();
				}catch(Exception e){}

				//ファイルリネーム（存在していれば）
				File fileBack = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "/");
				// Moves the current directory aside, replacing any older backup, so the catch
				// block can restore it if extraction throws.
				if(fileBack.exists()){
					UtilFile.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back");
					fileBack.renameTo(new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back/"));
				}
				UtilZip.unzipFile(mFilename,Environment.getExternalStorageDirectory().getPath());

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				//albumlog.dbファイルの設定（設定をalbumlogに合わせる＊元に戻す場合あり）
				if(mCheckdir.equals("albumlog")) {
					editor.putBoolean("gallerydisp_key",true);
				}else {
					editor.putBoolean("gallerydisp_key",false);
				}
				editor.commit();

				FuncApp.getSharedPreferences(sharedPreferences,mActivity);
				
				UtilCipher.recoverFile(mActivity);
			}
			
			// Runs after the table-file check whether or not it passed, so the archive file is
			// removed in both cases; after an exception it is kept.
			UtilFile.deleteFile(mFilename);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
			// 展開・復元の失敗: 退避したフォルダを戻す
			String appPath = Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir;
			// Rolls back only when a backup exists: the partly extracted directory is deleted and
			// the backup takes its original name again.
			if(!mCheckdir.equals("") && new File(appPath + "back").exists()) {
				UtilFile.deleteDirectory(appPath);
				new File(appPath + "back").renameTo(new File(appPath));
			}
			mCheckdir = "";
		}
		// Always true. Success is judged in onPostExecute by mCheckdir, which is "" when the
		// archive lacks the table file or anything after the check throws, so the error dialog shows.
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		DatabaseOpenHelper  openHelper = null;
		try {
			openHelper = new DatabaseOpenHelper(mActivity);
			// Opens and closes a writable database on the restored files before the main screen
			// re-initialises; any failure here is ignored.
			openHelper.getWritableDatabase().close();
			openHelper.close();
		}catch(Exception e){
		}
		if(mActivity instanceof MainActivity){
			((MainActivity) mActivity).init();
		}
		mProgressDialog.dismiss();
		if(mCheckdir.equals("")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
			dialog.setTitle(R.string.netrecover);
			dialog.setMessage(R.string.msgerrnetrecover);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			dialog.create().show();
		}
	}
}
