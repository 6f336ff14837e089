/*
 * Plain data holder for one Osirase row, with one String field per data column of the table. Every
 * field starts as "", and each getter and setter only reads or stores its own field. An entity
 * created with new and never set therefore saves empty strings, not NULL. No setter validates or
 * converts its value.
 */
package info.androidx.photologf.db;

/**
 * お知らせ（Osiraseテーブル）
 * Flags are "Y" when set; text getters never return null.
 */
public class Osirase extends AbstractEntity {

    /**
     * Pinned so Java serialization does not derive a value from the class shape; changing it makes
     * Osirase objects serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    // タイトル
    private String mTitle = "";
    // 内容
    private String mContent = "";
    // アイコン（drawable名）
    private String mIcon = "";
    // 曜日 "Y"（sun..sat）
    private String mSun = "";
    /**
     * Like mSun, each weekday flag is its own column, so a rule for several days sets several
     * fields.
     */
    private String mMon = "";
    private String mTue = "";
    private String mWed = "";
    private String mThu = "";
    private String mFri = "";
    private String mSat = "";
    // 第n週 "Y"（week1..week6）
    private String mWeek1 = "";
    /**
     * Each week flag is stored separately, so several can be set at once.
     */
    private String mWeek2 = "";
    private String mWeek3 = "";
    private String mWeek4 = "";
    private String mWeek5 = "";
    private String mWeek6 = "";
    // 月末 "Y"
    private String mGetumatu = "";
    // 毎月何日
    private String mTuki = "";
    // 指定日（"@"区切り）
    private String mDays = "";
    // 時刻a,b,cの通知 "Y"
    private String mAlarma = "";
    private String mAlarmb = "";
    private String mAlarmc = "";
    // 時刻 HH:mm（a,b,c）
    private String mJikana = "";
    private String mJikanb = "";
    private String mJikanc = "";

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        // Stores the value as given. A null is not replaced here, but OsiraseDao writes it as SQL
        // NULL and reads it back as "", so a save and load turns null into an empty string.
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getSun() {
        return mSun;
    }

    public void setSun(String sun) {
        mSun = sun;
    }

    public String getMon() {
        return mMon;
    }

    public void setMon(String mon) {
        mMon = mon;
    }

    public String getTue() {
        return mTue;
    }

    public void setTue(String tue) {
        mTue = tue;
    }

    public String getWed() {
        return mWed;
    }

    public void setWed(String wed) {
        mWed = wed;
    }

    public String getThu() {
        return mThu;
    }

    public void setThu(String thu) {
        mThu = thu;
    }

    public String getFri() {
        return mFri;
    }

    public void setFri(String fri) {
        mFri = fri;
    }

    public String getSat() {
        return mSat;
    }

    public void setSat(String sat) {
        mSat = sat;
    }

    public String getWeek1() {
        return mWeek1;
    }

    public void setWeek1(String week1) {
        mWeek1 = week1;
    }

    public String getWeek2() {
        return mWeek2;
    }

    public void setWeek2(String week2) {
        mWeek2 = week2;
    }

    public String getWeek3() {
        return mWeek3;
    }

    public void setWeek3(String week3) {
        mWeek3 = week3;
    }

    public String getWeek4() {
        return mWeek4;
    }

    public void setWeek4(String week4) {
        mWeek4 = week4;
    }

    public String getWeek5() {
        return mWeek5;
    }

    public void setWeek5(String week5) {
        mWeek5 = week5;
    }

    public String getWeek6() {
        return mWeek6;
    }

    public void setWeek6(String week6) {
        mWeek6 = week6;
    }

    public String getGetumatu() {
        return mGetumatu;
    }

    public void setGetumatu(String getumatu) {
        mGetumatu = getumatu;
    }

    public String getTuki() {
        return mTuki;
    }

    public void setTuki(String tuki) {
        // Kept as a string, so no parsing or range check happens here.
        mTuki = tuki;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String days) {
        // The value is stored whole and is not split on "@" here.
        mDays = days;
    }

    public String getAlarma() {
        return mAlarma;
    }

    public void setAlarma(String alarma) {
        mAlarma = alarma;
    }

    public String getAlarmb() {
        return mAlarmb;
    }

    public void setAlarmb(String alarmb) {
        mAlarmb = alarmb;
    }

    public String getAlarmc() {
        return mAlarmc;
    }

    public void setAlarmc(String alarmc) {
        mAlarmc = alarmc;
    }

    public String getJikana() {
        return mJikana;
    }

    public void setJikana(String jikana) {
        // No format check is made; any string is accepted and saved as it is.
        mJikana = jikana;
    }

    public String getJikanb() {
        return mJikanb;
    }

    public void setJikanb(String jikanb) {
        mJikanb = jikanb;
    }

    public String getJikanc() {
        return mJikanc;
    }

    public void setJikanc(String jikanc) {
        mJikanc = jikanc;
    }
}
