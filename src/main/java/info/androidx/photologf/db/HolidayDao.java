package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 祝日（Holidayテーブル）へのアクセス
 * The database is opened per call and closed after, so the file can be replaced between calls.
 */
public class HolidayDao {

    private static final String TABLE_NAME = "Holiday";
    private static final String[] COLUMNS = {"_id", "hiduke", "title"};

    private Context mContext;

    public HolidayDao(Context context) {
        mContext = context;
    }

    /**
     * 一覧を取得（該当なしは空のリスト）
     */
    public List<Holiday> list(String where, String[] args, String orderBy) {
        List<Holiday> list = new ArrayList<Holiday>();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, COLUMNS, where, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                list.add(getHoliday(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            helper.close();
        }
        return list;
    }

    /**
     * 一覧を取得（並び順指定なし）
     */
    public List<Holiday> list(String where, String[] args) {
        return list(where, args, null);
    }

    /**
     * 1件取得（該当なしはnull）
     */
    public Holiday load(long rowid) {
        List<Holiday> list = list("_id = ?", new String[]{String.valueOf(rowid)}, null);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 保存（rowidがnullなら追加、それ以外は更新）
     */
    public Holiday save(Holiday holiday) {
        ContentValues values = new ContentValues();
        values.put("hiduke", holiday.getHiduke());
        values.put("title", holiday.getTitle());
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (holiday.getRowid() == null) {
                holiday.setRowid(db.insertOrThrow(TABLE_NAME, null, values));
            } else {
                db.update(TABLE_NAME, values, "_id = ?", new String[]{String.valueOf(holiday.getRowid())});
            }
        } finally {
            db.close();
            helper.close();
        }
        return holiday;
    }

    /**
     * 削除
     */
    public void delete(Holiday holiday) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(holiday.getRowid())});
        } finally {
            db.close();
            helper.close();
        }
    }

    // カーソルの現在行からHolidayを作成
    private Holiday getHoliday(Cursor cursor) {
        Holiday holiday = new Holiday();
        holiday.setRowid(DatabaseOpenHelper.getLong(cursor, "_id"));
        holiday.setHiduke(DatabaseOpenHelper.getText(cursor, "hiduke"));
        holiday.setTitle(DatabaseOpenHelper.getText(cursor, "title"));
        return holiday;
    }
}
