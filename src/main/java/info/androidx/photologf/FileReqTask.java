/*
 * Import job. For each table whose load file exists, it first writes the current rows to that
 * table's backup file. Then, in one transaction, it deletes and reloads each such table from its
 * load file, so a failure in any table rolls all of them back. onPostExecute dismisses the
 * spinner, reloads the main screen and shows a success or error toast.
 */
package info.androidx.photologf;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import info.androidx.photologf.db.DatabaseOpenHelper;

import java.io.File;

/**
 * インポート：FileWriteReqTask の形式のファイルでテーブルを置き換える
 * 置き換える前に今のデータを BACKFILE* に退避する。ファイルのないテーブルはそのまま
 */
public class FileReqTask extends AbstractProgressTask {

    public FileReqTask(MainActivity activity) {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // 今のデータを退避する
            for (int i = 0; i < DatabaseOpenHelper.TABLES.length; i++) {
                // Backups are written before and outside the transaction, so they remain even if
                // the load below fails; a failing backup throws and stops the import before any
                // table changes.
                if (new File(FileWriteReqTask.LOADFILES[i]).exists()) {
                    FileWriteReqTask.writeTable(db, DatabaseOpenHelper.TABLES[i], FileWriteReqTask.BACKFILES[i]);
                }
            }
            // ファイルの内容で置き換える（全テーブルでひとつのトランザクション）
            db.beginTransaction();
            try {
                for (int i = 0; i < DatabaseOpenHelper.TABLES.length; i++) {
                    if (new File(FileWriteReqTask.LOADFILES[i]).exists()) {
                        FileWriteReqTask.readTable(db, DatabaseOpenHelper.TABLES[i], FileWriteReqTask.LOADFILES[i]);
                    }
                }
                // Reached only when every readTable returned without throwing; otherwise
                // endTransaction rolls back and the exception goes to the outer catch, which
                // returns false.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
            return false;
        } finally {
            db.close();
            helper.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        // カレンダーに反映する
        mActivity.init();
        if (result) {
            Toast.makeText(mActivity, R.string.msg_importdone, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, R.string.msg_importerr, Toast.LENGTH_LONG).show();
        }
    }
}
