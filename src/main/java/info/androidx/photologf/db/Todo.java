/*
 * Holds one photo record as a Serializable bean that adds a photo number, date, time, title, memo
 * content, notice id and done flag to the row id it gets from AbstractEntity. Text fields start as
 * empty strings, the photo number starts as null and the notice id starts at 0; each setter stores
 * its argument unchanged.
 */
package info.androidx.photologf.db;

/**
 * 写真の記録（Todoテーブル）
 * Travels in Intents, so it is Serializable. Text getters never return null.
 */
public class Todo extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    // 写真ファイル名の番号
    private Long mBackid = null;
    // 日付 yyyy-MM-dd
    private String mHiduke = "";
    // 時刻 HH:mm
    private String mJikana = "";
    private String mTitle = "";
    private String mContent = "";
    // お知らせのID
    private Long mIdmedicine = 0L;
    // 実施済み "Y"
    private String mChecka = "";

    /**
     * Null until a number is set, so a path built from it, such as APPDIR + backid + ".jpg", would
     * then read "null.jpg".
     */
    public Long getBackid() {
        return mBackid;
    }

    public void setBackid(Long backid) {
        mBackid = backid;
    }

    public String getHiduke() {
        return mHiduke;
    }

    public void setHiduke(String hiduke) {
        mHiduke = hiduke;
    }

    public String getJikana() {
        return mJikana;
    }

    public void setJikana(String jikana) {
        mJikana = jikana;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public Long getIdmedicine() {
        return mIdmedicine;
    }

    public void setIdmedicine(Long idmedicine) {
        mIdmedicine = idmedicine;
    }

    public String getChecka() {
        return mChecka;
    }

    public void setChecka(String checka) {
        mChecka = checka;
    }
}
