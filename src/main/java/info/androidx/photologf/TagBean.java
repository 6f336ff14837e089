/*
 * Carries one boolean flag, false by default, which callers set through setCalen.
 */
package info.androidx.photologf;

/**
 * カレンダーのセルに付けるタグ
 */
public class TagBean {

    // カレンダーのデータあり
    private boolean mIsCalen = false;

    public void setCalen(boolean isCalen) {
        mIsCalen = isCalen;
    }
}
