/*
 * Base Activity that records the display width and height in pixels, their sum and the current
 * configuration when it is created, and sizes text from that width.
 */
package info.androidx.photologf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.widget.TextView;

/**
 * 画面の基本クラス
 * 画面サイズと設定を保持する
 */
public abstract class AbstractBaseActivity extends Activity {

    // 画面サイズ
    protected static int mviewWidth;
    /**
     * Both size fields are static, so all instances share them, and each onCreate overwrites them
     * with the latest display size.
     */
    protected static int mviewHeight;
    // 画面設定
    protected Configuration mConfig;
    // 画面サイズの合計（幅＋高さ）
    protected int intTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //画面サイズを調べる
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mviewWidth = size.x;
        mviewHeight = size.y;
        mConfig = getResources().getConfiguration();
        intTotal = mviewWidth + mviewHeight;
    }

    /**
     * 画面幅に合わせた文字サイズを設定する
     */
    public void setTextSize(TextView textview) {
        // Sets the text size in pixels to 1/25 of the width; for example, a 1080 px width gives
        // 43.2 px. Valid only after onCreate has set mviewWidth.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mviewWidth / 25f);
    }
}
