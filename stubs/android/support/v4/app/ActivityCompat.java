package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's ActivityCompat, which is not served: each call hands on
 * to the platform's own method of the same name.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike ActivityCompat, no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
