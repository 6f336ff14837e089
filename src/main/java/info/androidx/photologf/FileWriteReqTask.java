/*
 * Export job, plus the shared text format used for import. doInBackground writes every table in
 * DatabaseOpenHelper.TABLES to its LOADFILES entry through writeTable. FileReqTask uses writeTable
 * for backups and readTable for loading. Each file is UTF-8, with a header line of column names
 * and one row per line. escape and unescape let values containing tabs, line breaks or backslashes
 * survive the round trip, and they mark SQL NULL with backslash-N. After the spinner is dismissed,
 * a toast reports success or failure.
 */
package info.androidx.photologf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import info.androidx.photologf.db.DatabaseOpenHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * エクスポート：テーブルごとにテキストファイルへ書き出す
 * ファイルの形式（FileReqTaskと共通）：1行目は列名、以降1行1件、値はタブ区切り
 * 値の \ タブ CR LF は \\ \t \r \n に、NULLは \N にする
 */
public class FileWriteReqTask extends AbstractProgressTask {

    // テーブルごとのファイル（DatabaseOpenHelper.TABLES と同じ順）
    public static final String[] LOADFILES = {MainActivity.LOADFILETODO, MainActivity.LOADFILEDAYMEMO,
            MainActivity.LOADFILEHOLIDAY, MainActivity.LOADFILEOSIRASE};
    // インポート前の退避ファイル（同じ順）
    public static final String[] BACKFILES = {MainActivity.BACKFILETODO, MainActivity.BACKFILEDAYMEMO,
            MainActivity.BACKFILEHOLIDAY, MainActivity.BACKFILEOSIRASE};
    // NULLの表記
    private static final String NULL_VALUE = "\\N";

    public FileWriteReqTask(MainActivity activity) {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
        // Export only queries, so a readable database is enough.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // TABLES[i] pairs with LOADFILES[i] by index, so both arrays must keep the same order;
            // files are written one by one, so a failure part way leaves earlier tables' files
            // already replaced.
            for (int i = 0; i < DatabaseOpenHelper.TABLES.length; i++) {
                writeTable(db, DatabaseOpenHelper.TABLES[i], LOADFILES[i]);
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
        if (result) {
            Toast.makeText(mActivity, R.string.msg_exportdone, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, R.string.msg_exporterr, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * テーブルの全件を_id順にファイルへ書き出す
     */
    public static void writeTable(SQLiteDatabase db, String table, String path) throws IOException {
        File file = new File(path);
        // The path must include a folder, since getParentFile is called on it directly.
        file.getParentFile().mkdirs();
        Cursor cursor = db.query(table, null, null, null, null, null, "_id");
        // Opening the stream replaces any existing file at that path.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            // 列名
            writeLine(out, cursor.getColumnNames());
            // One array is reused for every row; writeLine writes it out before the next row fills
            // it again.
            String[] values = new String[cursor.getColumnCount()];
            while (cursor.moveToNext()) {
                for (int i = 0; i < values.length; i++) {
                    // Checking isNull keeps SQL NULL apart from an empty string: NULL is written
                    // as backslash-N, and an empty string as nothing between the tabs.
                    values[i] = cursor.isNull(i) ? null : cursor.getString(i);
                }
                writeLine(out, values);
            }
        } finally {
            out.close();
            cursor.close();
        }
    }

    /**
     * ファイルの行でテーブルの全件を置き換える（_idもファイルの値）
     * トランザクションは呼び出し側で行う
     */
    public static void readTable(SQLiteDatabase db, String table, String path) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            // The table is emptied before the header is read, so a bad file still clears it; the
            // caller's transaction restores it if anything throws.
            db.delete(table, null, null);
            // 1行目は列名
            String[] columns = in.readLine().split("\t", -1);
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("")) {
                    continue;
                }
                // A limit of -1 keeps trailing empty fields, so "a\t\t" gives three fields, "a",
                // "" and "".
                String[] values = line.split("\t", -1);
                ContentValues cv = new ContentValues();
                // Fields beyond the header are ignored, and missing trailing fields leave those
                // columns out of the insert, so the table defaults apply.
                for (int i = 0; i < columns.length && i < values.length; i++) {
                    cv.put(columns[i], unescape(values[i]));
                }
                // A constraint failure such as a duplicate _id throws here and aborts the whole
                // import through the caller's transaction.
                db.insertOrThrow(table, null, cv);
            }
        } finally {
            in.close();
        }
    }

    // 1行を書く
    private static void writeLine(BufferedWriter out, String[] values) throws IOException {
        // Values are joined with tabs, and every line ends with a single "\n".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                out.write("\t");
            }
            out.write(escape(values[i]));
        }
        out.write("\n");
    }

    // \ タブ CR LF をエスケープする
    private static String escape(String value) {
        if (value == null) {
            return NULL_VALUE;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Doubling the backslash keeps a literal backslash followed by t from being read back
            // as a tab: those two characters are written as three, backslash, backslash, t.
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\n') {
                sb.append("\\n");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // escape の逆
    private static String unescape(String value) {
        // Only a field that is exactly backslash-N means NULL; a real value of that text was
        // exported as backslash, backslash, N, so it does not collide.
        if (value.equals(NULL_VALUE)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash followed by any other character yields that character, so a doubled
            // backslash becomes one; a lone backslash at the end of a field is kept as is.
            if (c == '\\' && i + 1 < value.length()) {
                i++;
                char n = value.charAt(i);
                if (n == 't') {
                    sb.append('\t');
                } else if (n == 'r') {
                    sb.append('\r');
                } else if (n == 'n') {
                    sb.append('\n');
                } else {
                    sb.append(n);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
