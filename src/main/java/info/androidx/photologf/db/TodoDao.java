package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 写真の記録（Todoテーブル）へのアクセス
 */
public class TodoDao extends AbstractDao<Todo> {

    private static final String TABLE_NAME = "Todo";
    private static final String[] COLUMNS = {"_id", "backid", "hiduke", "jikana", "title",
            "content", "idmedicine", "checka"};

    public TodoDao(Context context) {
        super(context, TABLE_NAME, COLUMNS);
    }

    @Override
    protected ContentValues getValues(Todo todo) {
        ContentValues values = new ContentValues();
        values.put("backid", todo.getBackid());
        values.put("hiduke", todo.getHiduke());
        values.put("jikana", todo.getJikana());
        values.put("title", todo.getTitle());
        values.put("content", todo.getContent());
        values.put("idmedicine", todo.getIdmedicine());
        values.put("checka", todo.getChecka());
        return values;
    }

    /**
     * 写真番号（backid）の最大値（データなしは0）
     */
    public long getMaxId() {
        long maxId = 0L;
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // max() over an empty table, or one whose backids are all NULL, returns a single NULL
            // row, which the isNull check turns into 0. Example: backids 3, 7 and NULL give 7.
            cursor = db.query(TABLE_NAME, new String[]{"max(backid)"}, null, null, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                maxId = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            helper.close();
        }
        return maxId;
    }

    // カーソルの現在行からTodoを作成
    @Override
    protected Todo getEntity(Cursor cursor) {
        Todo todo = new Todo();
        todo.setRowid(DatabaseOpenHelper.getLong(cursor, "_id"));
        todo.setBackid(DatabaseOpenHelper.getLong(cursor, "backid"));
        todo.setHiduke(DatabaseOpenHelper.getText(cursor, "hiduke"));
        todo.setJikana(DatabaseOpenHelper.getText(cursor, "jikana"));
        todo.setTitle(DatabaseOpenHelper.getText(cursor, "title"));
        todo.setContent(DatabaseOpenHelper.getText(cursor, "content"));
        Long idmedicine = DatabaseOpenHelper.getLong(cursor, "idmedicine");
        todo.setIdmedicine(idmedicine == null ? 0L : idmedicine);
        todo.setChecka(DatabaseOpenHelper.getText(cursor, "checka"));
        return todo;
    }
}
