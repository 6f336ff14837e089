/*
 * A ViewFlipper subclass with only the (Context, AttributeSet) constructor, which layout inflation
 * calls, so a layout can declare it by class name.
 */
package info.androidx.photologf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * カレンダーの切り替え（ViewFlipper）
 */
public class ViewFlipperExt extends ViewFlipper {

    public ViewFlipperExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
