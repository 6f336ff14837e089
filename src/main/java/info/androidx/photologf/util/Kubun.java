/*
 * Builds eight shared slide animations once, at class load, for views entering or leaving at each
 * edge. Each lasts DURATION milliseconds. anime maps its four arguments to from/to X and Y offsets
 * in multiples of the parent's size, so 1.0 is one full parent width or height.
 */
package info.androidx.photologf.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面切り替えのアニメーション
 */
public class Kubun {

    private static final long DURATION = 300;

    // 左から入る
    public static final TranslateAnimation inFromLeft = anime(-1.0f, 0.0f, 0.0f, 0.0f);
    // 右から入る
    public static final TranslateAnimation inFromRight = anime(1.0f, 0.0f, 0.0f, 0.0f);
    // 上から入る
    public static final TranslateAnimation inFromUp = anime(0.0f, 0.0f, -1.0f, 0.0f);
    // 下から入る
    public static final TranslateAnimation inFromButtom = anime(0.0f, 0.0f, 1.0f, 0.0f);
    // 左へ出る
    public static final TranslateAnimation outToLeft = anime(0.0f, -1.0f, 0.0f, 0.0f);
    // 右へ出る
    public static final TranslateAnimation outToRight = anime(0.0f, 1.0f, 0.0f, 0.0f);
    // 上へ出る
    public static final TranslateAnimation outToUp = anime(0.0f, 0.0f, 0.0f, -1.0f);
    // 下へ出る
    public static final TranslateAnimation outToButtom = anime(0.0f, 0.0f, 0.0f, 1.0f);

    /**
     * Example: inFromLeft is anime(-1, 0, 0, 0), which starts one parent width to the left and
     * ends in the view's own place.
     */
    private static TranslateAnimation anime(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
