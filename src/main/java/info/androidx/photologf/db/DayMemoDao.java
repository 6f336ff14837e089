package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 日の記号（DayMemoテーブル）へのアクセス
 * The database is opened per call and closed after, so the file can be replaced between calls.
 */
public class DayMemoDao {

    private static final String TABLE_NAME = "DayMemo";
    private static final String[] COLUMNS = {"_id", "hiduke", "mark", "mark2"};

    private Context mContext;

    public DayMemoDao(Context context) {
        mContext = context;
    }

    /**
     * 一覧を取得（該当なしは空のリスト）
     */
    public List<DayMemo> list(String where, String[] args, String orderBy) {
        List<DayMemo> list = new ArrayList<DayMemo>();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, COLUMNS, where, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                list.add(getDayMemo(cursor));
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
     * 1件取得（該当なしはnull）
     */
    public DayMemo load(long rowid) {
        List<DayMemo> list = list("_id = ?", new String[]{String.valueOf(rowid)}, null);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 保存（rowidがnullなら追加、それ以外は更新）
     */
    public DayMemo save(DayMemo dayMemo) {
        ContentValues values = new ContentValues();
        values.put("hiduke", dayMemo.getHiduke());
        values.put("mark", dayMemo.getMark());
        values.put("mark2", dayMemo.getMark2());
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (dayMemo.getRowid() == null) {
                dayMemo.setRowid(db.insertOrThrow(TABLE_NAME, null, values));
            } else {
                db.update(TABLE_NAME, values, "_id = ?", new String[]{String.valueOf(dayMemo.getRowid())});
            }
        } finally {
            db.close();
            helper.close();
        }
        return dayMemo;
    }

    /**
     * 削除
     */
    public void delete(DayMemo dayMemo) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(dayMemo.getRowid())});
        } finally {
            db.close();
            helper.close();
        }
    }

    // カーソルの現在行からDayMemoを作成
    private DayMemo getDayMemo(Cursor cursor) {
        DayMemo dayMemo = new DayMemo();
        dayMemo.setRowid(DatabaseOpenHelper.getLong(cursor, "_id"));
        dayMemo.setHiduke(DatabaseOpenHelper.getText(cursor, "hiduke"));
        dayMemo.setMark(DatabaseOpenHelper.getText(cursor, "mark"));
        dayMemo.setMark2(DatabaseOpenHelper.getText(cursor, "mark2"));
        return dayMemo;
    }
}
