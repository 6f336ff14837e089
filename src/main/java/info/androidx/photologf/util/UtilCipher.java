/*
 * Copies the app's SQLite database file to and from a safety copy, which has a "-BEF" suffix and
 * sits in APPDIR. It also installs a database file that a backup zip restore left in APPDIR. Both
 * restores go through copyToDatabase, which does nothing when the source is missing.
 */
package info.androidx.photologf.util;

import android.content.Context;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.photologf.MainActivity;
import info.androidx.photologf.db.DatabaseOpenHelper;

import java.io.File;

/**
 * データベースの退避・復元（ファイルのコピーのみ、暗号化はしない）
 */
public class UtilCipher {

    /**
     * The same name is used for the file in the databases folder and for both copies in APPDIR.
     */
    private static final String DBNAME = DatabaseOpenHelper.DATABASE_NAME;

    /**
     * データベースを退避する
     */
    public static void backupBeforFile(Context context) {
        File db = context.getDatabasePath(DBNAME);
        // With no database yet there is nothing to save, so any earlier safety copy is kept as it
        // is.
        if (db.exists()) {
            // 退避ファイル
            UtilFileCmn.copyFile(db.getPath(), MainActivity.APPDIR + DBNAME + "-BEF");
        }
    }

    /**
     * 退避したデータベースを戻す
     */
    public static void recoverBeforFile(Context context) {
        String bef = MainActivity.APPDIR + DBNAME + "-BEF";
        if (!new File(bef).exists()) {
            // 退避ファイルがないときは壊れたファイルを消して空のデータベースで始める
            context.deleteDatabase(DBNAME);
            return;
        }
        copyToDatabase(context, bef);
    }

    /**
     * バックアップから戻したデータベースを使う
     */
    public static void recoverFile(Context context) {
        // バックアップzipから戻したデータベース
        copyToDatabase(context, MainActivity.APPDIR + DBNAME);
    }

    private static void copyToDatabase(Context context, String src) {
        if (!new File(src).exists()) {
            return;
        }
        File db = context.getDatabasePath(DBNAME);
        // 古いジャーナルが新しいファイルに適用されないように消す
        new File(db.getPath() + "-journal").delete();
        new File(db.getPath() + "-wal").delete();
        new File(db.getPath() + "-shm").delete();
        // The copy overwrites the database file in place, after its journal, WAL and shared-memory
        // side files are gone.
        UtilFileCmn.copyFile(src, db.getPath());
    }
}
