/*
 * Maps DayMemo to its table for AbstractDao. getValues writes hiduke, mark and mark2 but never
 * _id, which SQLite assigns. getEntity reads a cursor row back and turns NULL text into "".
 */
package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 日の記号（DayMemoテーブル）へのアクセス
 */
public class DayMemoDao extends AbstractDao<DayMemo> {

    private static final String TABLE_NAME = "DayMemo";
    /**
     * Must list every column getEntity reads. _id is included so loaded entities carry their rowid
     * for update and delete.
     */
    private static final String[] COLUMNS = {"_id", "hiduke", "mark", "mark2"};

    public DayMemoDao(Context context) {
        super(context, TABLE_NAME, COLUMNS);
    }

    @Override
    protected ContentValues getValues(DayMemo dayMemo) {
        ContentValues values = new ContentValues();
        values.put("hiduke", dayMemo.getHiduke());
        values.put("mark", dayMemo.getMark());
        values.put("mark2", dayMemo.getMark2());
        return values;
    }

    // カーソルの現在行からDayMemoを作成
    @Override
    protected DayMemo getEntity(Cursor cursor) {
        DayMemo dayMemo = new DayMemo();
        dayMemo.setRowid(DatabaseOpenHelper.getLong(cursor, "_id"));
        dayMemo.setHiduke(DatabaseOpenHelper.getText(cursor, "hiduke"));
        dayMemo.setMark(DatabaseOpenHelper.getText(cursor, "mark"));
        dayMemo.setMark2(DatabaseOpenHelper.getText(cursor, "mark2"));
        return dayMemo;
    }
}
