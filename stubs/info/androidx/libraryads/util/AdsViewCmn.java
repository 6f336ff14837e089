// Stand-in for the ad service (info.androidx.libraryads.util), which is not available.
// A plain stand-in: it shows no ad.
package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * 広告表示（広告は出さない）
 */
public class AdsViewCmn {

    /**
     * 広告を表示する（何もしない）
     */
    public static void setAds(Activity activity, String free, Object funcApp) {
    }

    /**
     * 終了時の広告（出さずに画面を閉じる）
     */
    public static void getEndViewsetAdsStatus(Activity activity, String free, Object funcApp, boolean isOpenEnd) {
        activity.finish();
    }

    /**
     * 終了時の後始末（何もしない）
     */
    public static void execFinish(Activity activity) {
    }
}
