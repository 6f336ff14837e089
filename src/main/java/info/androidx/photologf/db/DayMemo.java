/*
 * Plain data holder for one DayMemo row: a date string and two mark strings. Each starts as "", so
 * the getters return non-null values until a setter stores null.
 */
package info.androidx.photologf.db;

/**
 * 日の記号（DayMemoテーブル）
 * mark and mark2 are drawable names; "" means no mark.
 */
public class DayMemo extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    // 日付 yyyy-MM-dd
    private String mHiduke = "";
    private String mMark = "";
    private String mMark2 = "";

    public String getHiduke() {
        return mHiduke;
    }

    public void setHiduke(String hiduke) {
        mHiduke = hiduke;
    }

    public String getMark() {
        return mMark;
    }

    public void setMark(String mark) {
        mMark = mark;
    }

    public String getMark2() {
        return mMark2;
    }

    public void setMark2(String mark2) {
        mMark2 = mark2;
    }
}
