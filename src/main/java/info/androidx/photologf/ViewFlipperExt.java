package info.androidx.photologf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ViewFlipper;

/**
 * カレンダーの切り替え（ViewFlipper）
 * Detaching while flipping can throw on some devices, so stopFlipping is guarded here.
 */
public class ViewFlipperExt extends ViewFlipper {

    public ViewFlipperExt(Context context) {
        super(context);
    }

    public ViewFlipperExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // 受信者の登録解除に失敗したときも止める
            Log.e("error -- ", e.toString(), e);
            stopFlipping();
        }
    }
}
