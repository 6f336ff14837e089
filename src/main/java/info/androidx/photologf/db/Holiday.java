/*
 * Plain data holder for one Holiday row: a date string and a title string, both "" until set.
 */
package info.androidx.photologf.db;

/**
 * 祝日（Holidayテーブル）
 */
public class Holiday extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    // 日付 yyyy-MM-dd
    private String mHiduke = "";
    // 祝日名
    private String mTitle = "";

    public String getHiduke() {
        return mHiduke;
    }

    public void setHiduke(String hiduke) {
        mHiduke = hiduke;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
