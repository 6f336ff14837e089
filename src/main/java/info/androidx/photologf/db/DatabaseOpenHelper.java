package info.androidx.photologf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベース（PHOTOLOG.db）の作成
 * The file name is also used by the backup code, so it must not change.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    // データベース名
    public static final String DATABASE_NAME = "PHOTOLOG.db";
    // バージョン
    private static final int DATABASE_VERSION = 1;
    // テーブル一覧（エクスポート・インポート順）
    public static final String[] TABLES = {"Todo", "DayMemo", "Holiday", "Osirase"};

    public DatabaseOpenHelper(Context context) {
        // 壊れたファイルは消さずに開くのを失敗させる（起動時に退避ファイルから戻す）
        super(context, DATABASE_NAME, null, DATABASE_VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
            }
        });
    }

    /**
     * Runs only when the database is first created. Every _id is AUTOINCREMENT, so ids are not
     * reused after deletion. Dates and times are stored as TEXT.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 写真の記録
        db.execSQL("CREATE TABLE Todo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " backid INTEGER,"
                + " hiduke TEXT,"
                + " jikana TEXT,"
                + " title TEXT,"
                + " content TEXT,"
                + " idmedicine INTEGER,"
                + " checka TEXT)");
        // 日の記号
        db.execSQL("CREATE TABLE DayMemo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " hiduke TEXT,"
                + " mark TEXT,"
                + " mark2 TEXT)");
        // 祝日
        db.execSQL("CREATE TABLE Holiday ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " hiduke TEXT,"
                + " title TEXT)");
        // お知らせ
        db.execSQL("CREATE TABLE Osirase ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, content TEXT, icon TEXT,"
                + " sun TEXT, mon TEXT, tue TEXT, wed TEXT, thu TEXT, fri TEXT, sat TEXT,"
                + " week1 TEXT, week2 TEXT, week3 TEXT, week4 TEXT, week5 TEXT, week6 TEXT,"
                + " getumatu TEXT, tuki TEXT, days TEXT,"
                + " alarma TEXT, alarmb TEXT, alarmc TEXT,"
                + " jikana TEXT, jikanb TEXT, jikanc TEXT)");
    }

    /**
     * Raising DATABASE_VERSION would call this method, which changes nothing, so the old tables
     * would stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // バージョン1のみ
    }

    /**
     * 文字列項目を取得（NULLは""）
     */
    static String getText(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a column missing from the cursor's projection, so the
        // column must have been queried.
        String value = cursor.getString(cursor.getColumnIndex(column));
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * 数値項目を取得（NULLはnull）
     */
    static Long getLong(Cursor cursor, String column) {
        // isNull is checked first because getLong alone cannot tell NULL apart from a stored
        // number.
        int idx = cursor.getColumnIndex(column);
        if (cursor.isNull(idx)) {
            return null;
        }
        return cursor.getLong(idx);
    }
}
