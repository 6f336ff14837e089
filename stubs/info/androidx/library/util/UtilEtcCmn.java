// Stand-in for the maker's shared library (info.androidx.library.util), which no registry serves.
// A small working replacement written from the app's calls.
package info.androidx.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 権限の確認
 */
public class UtilEtcCmn {

    public static final int REQUEST_PERMISSION = 1;

    /**
     * 保存とカメラの権限で未許可のものを求める
     */
    public static void checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA };
        List<String> request = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                request.add(permission);
            }
        }
        if (!request.isEmpty()) {
            activity.requestPermissions(request.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    /**
     * 電池の最適化から外すよう求める
     */
    public static void checkPowerPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
    }
}
