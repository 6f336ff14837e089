// Stand-in for the ad service (info.androidx.libraryads.util), which is not available.
// A plain stand-in: it asks for no ad status.
package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 広告状態の取得（何もしない）
 */
public class AdsStatusTask extends AsyncTask<Void, Void, Void> {

    public AdsStatusTask(Activity activity, String free, Object funcApp) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
