/*
 * A Gallery subclass with only the constructor used when a layout inflates it; all behaviour comes
 * from Gallery.
 */
package info.androidx.photologf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 写真の横スクロール一覧（Gallery）
 */
public class CoverFlow extends Gallery {

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
