/*
 * Maps Osirase to its table for AbstractDao. COLUMNS, getValues and getEntity each name the same
 * 25 data columns in the order of the CREATE TABLE; _id appears only in COLUMNS because SQLite
 * assigns it. getValues copies every getter into ContentValues, and getEntity copies every cursor
 * column back through getText, so NULL text comes back as "". Adding a column means changing all
 * three together with DatabaseOpenHelper.onCreate.
 */
package info.androidx.photologf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * お知らせ（Osiraseテーブル）へのアクセス
 */
public class OsiraseDao extends AbstractDao<Osirase> {

    private static final String TABLE_NAME = "Osirase";
    /**
     * Each name here must match a column in the CREATE TABLE. A name left out of this array makes
     * getColumnIndex return -1 in getEntity.
     */
    private static final String[] COLUMNS = {"_id", "title", "content", "icon",
            "sun", "mon", "tue", "wed", "thu", "fri", "sat",
            "week1", "week2", "week3", "week4", "week5", "week6",
            "getumatu", "tuki", "days", "alarma", "alarmb", "alarmc",
            "jikana", "jikanb", "jikanc"};

    public OsiraseDao(Context context) {
        super(context, TABLE_NAME, COLUMNS);
    }

    @Override
    protected ContentValues getValues(Osirase osirase) {
        // Every column is put, so an update overwrites all 25 fields, not just the changed ones.
        ContentValues values = new ContentValues();
        values.put("title", osirase.getTitle());
        values.put("content", osirase.getContent());
        values.put("icon", osirase.getIcon());
        // Flag columns receive whatever string the entity holds; nothing here restricts them to
        // "Y" or "".
        values.put("sun", osirase.getSun());
        values.put("mon", osirase.getMon());
        values.put("tue", osirase.getTue());
        values.put("wed", osirase.getWed());
        values.put("thu", osirase.getThu());
        values.put("fri", osirase.getFri());
        values.put("sat", osirase.getSat());
        values.put("week1", osirase.getWeek1());
        values.put("week2", osirase.getWeek2());
        values.put("week3", osirase.getWeek3());
        values.put("week4", osirase.getWeek4());
        values.put("week5", osirase.getWeek5());
        values.put("week6", osirase.getWeek6());
        values.put("getumatu", osirase.getGetumatu());
        values.put("tuki", osirase.getTuki());
        values.put("days", osirase.getDays());
        values.put("alarma", osirase.getAlarma());
        values.put("alarmb", osirase.getAlarmb());
        values.put("alarmc", osirase.getAlarmc());
        values.put("jikana", osirase.getJikana());
        values.put("jikanb", osirase.getJikanb());
        values.put("jikanc", osirase.getJikanc());
        return values;
    }

    // カーソルの現在行からOsiraseを作成
    @Override
    protected Osirase getEntity(Cursor cursor) {
        Osirase osirase = new Osirase();
        // _id is read as a Long, so a later save of this entity updates the same row.
        osirase.setRowid(DatabaseOpenHelper.getLong(cursor, "_id"));
        osirase.setTitle(DatabaseOpenHelper.getText(cursor, "title"));
        osirase.setContent(DatabaseOpenHelper.getText(cursor, "content"));
        osirase.setIcon(DatabaseOpenHelper.getText(cursor, "icon"));
        // Columns are read by name, so their position in COLUMNS does not matter.
        osirase.setSun(DatabaseOpenHelper.getText(cursor, "sun"));
        osirase.setMon(DatabaseOpenHelper.getText(cursor, "mon"));
        osirase.setTue(DatabaseOpenHelper.getText(cursor, "tue"));
        osirase.setWed(DatabaseOpenHelper.getText(cursor, "wed"));
        osirase.setThu(DatabaseOpenHelper.getText(cursor, "thu"));
        osirase.setFri(DatabaseOpenHelper.getText(cursor, "fri"));
        osirase.setSat(DatabaseOpenHelper.getText(cursor, "sat"));
        osirase.setWeek1(DatabaseOpenHelper.getText(cursor, "week1"));
        osirase.setWeek2(DatabaseOpenHelper.getText(cursor, "week2"));
        osirase.setWeek3(DatabaseOpenHelper.getText(cursor, "week3"));
        osirase.setWeek4(DatabaseOpenHelper.getText(cursor, "week4"));
        osirase.setWeek5(DatabaseOpenHelper.getText(cursor, "week5"));
        osirase.setWeek6(DatabaseOpenHelper.getText(cursor, "week6"));
        osirase.setGetumatu(DatabaseOpenHelper.getText(cursor, "getumatu"));
        osirase.setTuki(DatabaseOpenHelper.getText(cursor, "tuki"));
        // days is read as one string, and any "@"-separated parts stay joined.
        osirase.setDays(DatabaseOpenHelper.getText(cursor, "days"));
        osirase.setAlarma(DatabaseOpenHelper.getText(cursor, "alarma"));
        osirase.setAlarmb(DatabaseOpenHelper.getText(cursor, "alarmb"));
        osirase.setAlarmc(DatabaseOpenHelper.getText(cursor, "alarmc"));
        osirase.setJikana(DatabaseOpenHelper.getText(cursor, "jikana"));
        osirase.setJikanb(DatabaseOpenHelper.getText(cursor, "jikanb"));
        osirase.setJikanc(DatabaseOpenHelper.getText(cursor, "jikanc"));
        return osirase;
    }
}
