package info.androidx.photologf.db;

import java.io.Serializable;

/**
 * 祝日（Holidayテーブル）
 */
public class Holiday implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mRowid = null;
    // 日付 yyyy-MM-dd
    private String mHiduke = "";
    // 祝日名
    private String mTitle = "";

    public Long getRowid() {
        return mRowid;
    }

    public void setRowid(Long rowid) {
        mRowid = rowid;
    }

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
