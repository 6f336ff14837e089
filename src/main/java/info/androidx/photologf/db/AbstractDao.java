/*
 * Provides generic table access for entity types. Each subclass supplies the table name, the
 * column list, getEntity to build an entity from a cursor row, and getValues to choose the columns
 * written. list runs a query and converts every row; load, save and delete all key on _id. Every
 * call opens its own helper and database and closes both in finally, so no connection is held
 * between calls.
 */
package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * テーブルへのアクセス（一覧・1件取得・保存・削除）
 * The database is opened per call and closed after, so the file can be replaced between calls.
 */
public abstract class AbstractDao<T extends AbstractEntity> {

    private final String mTable;
    /**
     * The projection for list. Subclasses look columns up by name, so every column their getEntity
     * reads must be listed here.
     */
    private final String[] mColumns;
    protected Context mContext;

    protected AbstractDao(Context context, String table, String[] columns) {
        mContext = context;
        mTable = table;
        mColumns = columns;
    }

    // カーソルの現在行から1件を作成
    protected abstract T getEntity(Cursor cursor);

    // 保存する項目（_id 以外）
    protected abstract ContentValues getValues(T entity);

    /**
     * 一覧を取得（該当なしは空のリスト）
     */
    public List<T> list(String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<T>();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // where and args go straight to SQLite, with each ? bound from args in order; a null
            // where returns all rows.
            cursor = db.query(mTable, mColumns, where, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                list.add(getEntity(cursor));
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
    public T load(long rowid) {
        // Reuses list with an _id filter. _id is the primary key, so at most one row matches.
        List<T> list = list("_id = ?", new String[]{String.valueOf(rowid)}, null);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 保存（rowidがnullなら追加、それ以外は更新）
     */
    public T save(T entity) {
        ContentValues values = getValues(entity);
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null rowid means the entity is not stored yet. insertOrThrow throws on failure
            // instead of returning -1, and the new id is written back into the entity.
            if (entity.getRowid() == null) {
                entity.setRowid(db.insertOrThrow(mTable, null, values));
            } else {
                // Updates the row matched by _id; if no row matches, nothing changes and no error
                // is raised.
                db.update(mTable, values, "_id = ?", new String[]{String.valueOf(entity.getRowid())});
            }
        } finally {
            db.close();
            helper.close();
        }
        return entity;
    }

    /**
     * 削除
     */
    public void delete(T entity) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Deletes by _id alone; the entity's other fields are not consulted.
            db.delete(mTable, "_id = ?", new String[]{String.valueOf(entity.getRowid())});
        } finally {
            db.close();
            helper.close();
        }
    }
}
