/*
 * Maps Holiday to its table for AbstractDao and adds a two-argument list overload that passes a
 * null order, so rows come back in whatever order SQLite returns.
 */
package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * 祝日（Holidayテーブル）へのアクセス
 */
public class HolidayDao extends AbstractDao<Holiday> {

    private static final String TABLE_NAME = "Holiday";
    private static final String[] COLUMNS = {"_id", "hiduke", "title"};

    public HolidayDao(Context context) {
        super(context, TABLE_NAME, COLUMNS);
    }

    /**
     * 一覧を取得（並び順指定なし）
     */
    public List<Holiday> list(String where, String[] args) {
        return list(where, args, null);
    }

    @Override
    protected ContentValues getValues(Holiday holiday) {
        ContentValues values = new ContentValues();
        values.put("hiduke", holiday.getHiduke());
        values.put("title", holiday.getTitle());
        return values;
    }

    // カーソルの現在行からHolidayを作成
    @Override
    protected Holiday getEntity(Cursor cursor) {
        Holiday holiday = new Holiday();
        // _id is read with getLong, so a loaded holiday has a rowid, and save updates that row
        // instead of inserting a new one.
        holiday.setRowid(DatabaseOpenHelper.getLong(cursor, "_id"));
        holiday.setHiduke(DatabaseOpenHelper.getText(cursor, "hiduke"));
        holiday.setTitle(DatabaseOpenHelper.getText(cursor, "title"));
        return holiday;
    }
}
