/*
 * Shows the app settings screen, building its preferences from R.xml.pref.
 */
package info.androidx.photologf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceAppActivity extends PreferenceActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);
    }
}
