package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 写真の記録（Todoテーブル）へのアクセス
 * The database is opened per call and closed after, so the file can be replaced between calls.
 */
public class TodoDao {

    private static final String TABLE_NAME = "Todo";
    private static final String[] COLUMNS = {"_id", "backid", "hiduke", "jikana", "title",
            "content", "idmedicine", "checka"};

    private Context mContext;

    public TodoDao(Context context) {
        mContext = context;
    }

    /**
     * 一覧を取得（該当なしは空のリスト）
     */
    public List<Todo> list(String where, String[] args, String orderBy) {
        List<Todo> list = new ArrayList<Todo>();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, COLUMNS, where, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                list.add(getTodo(cursor));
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
    public Todo load(long rowid) {
        List<Todo> list = list("_id = ?", new String[]{String.valueOf(rowid)}, null);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 保存（rowidがnullなら追加、それ以外は更新）
     */
    public Todo save(Todo todo) {
        ContentValues values = new ContentValues();
        values.put("backid", todo.getBackid());
        values.put("hiduke", todo.getHiduke());
        values.put("jikana", todo.getJikana());
        values.put("title", todo.getTitle());
        values.put("content", todo.getContent());
        values.put("idmedicine", todo.getIdmedicine());
        values.put("checka", todo.getChecka());
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (todo.getRowid() == null) {
                todo.setRowid(db.insertOrThrow(TABLE_NAME, null, values));
            } else {
                db.update(TABLE_NAME, values, "_id = ?", new String[]{String.valueOf(todo.getRowid())});
            }
        } finally {
            db.close();
            helper.close();
        }
        return todo;
    }

    /**
     * 削除
     */
    public void delete(Todo todo) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(todo.getRowid())});
        } finally {
            db.close();
            helper.close();
        }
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
    private Todo getTodo(Cursor cursor) {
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
