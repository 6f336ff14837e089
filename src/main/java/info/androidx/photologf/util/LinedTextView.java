/*
 * Draws one horizontal line under each laid-out line of text, then the text over it. It uses a
 * stroke paint that init creates once and a rectangle that every draw reuses.
 */
package info.androidx.photologf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 行ごとに下線を引くTextView（メモ表示用）
 */
public class LinedTextView extends TextView {

    private Rect mRect;
    private Paint mPaint;

    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x800000FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            // 行のベースラインの少し下に線を引く
            int baseline = getLineBounds(i, mRect);
            // getLineBounds fills mRect with the line's box and returns its baseline, so each line
            // is drawn 2 pixels below the baseline and spans the full box width.
            canvas.drawLine(mRect.left, baseline + 2, mRect.right, baseline + 2, mPaint);
        }
        // The lines are drawn before the superclass draws, so the text is painted on top of them.
        super.onDraw(canvas);
    }
}
