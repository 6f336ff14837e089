package info.androidx.photologf.db;

import java.io.Serializable;

/**
 * テーブルの1行（_id を持つ）
 * Travels in Intents, so it is Serializable.
 */
public abstract class AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mRowid = null;

    public Long getRowid() {
        return mRowid;
    }

    public void setRowid(Long rowid) {
        mRowid = rowid;
    }
}
