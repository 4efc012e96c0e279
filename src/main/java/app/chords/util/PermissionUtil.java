/*
 * Splits a permission request into two steps. requestPermission asks only for what is missing, and
 * the activity's onRequestPermissionsResult must then hand the answer to handlePermissionResult
 * along with a callback. Each call of handlePermissionResult reaches exactly one callback method.
 */
package app.chords.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and sorts the answer for a callback.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onGranted();

        /** Some were refused for good: the system will not ask again. */
        void onDenied(String[] permissions, int[] grantResults, ArrayList<String> neverAskAgainPermissions);

        void onAlreadyGranted();

        /** Some were refused, and may be asked for again with a reason. */
        void onRationaleNeeded(String[] permissions, int[] grantResults, ArrayList<String> deniedPermissions);
    }

    /** Tells onAlreadyGranted when all are held; else asks for the missing ones. */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Permissions already held are left out, so the later answer lists only the ones
            // actually asked for.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onAlreadyGranted();
        } else {
            // No callback is called here; the answer comes later to the activity under this
            // requestCode.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * onGranted when all were granted; onDenied when any was refused for good (refused, and no
     * rationale to show); else onRationaleNeeded with the refused ones. showSettings is taken as
     * callers pass it; no answer depends on it.
     */
    public static void handlePermissionResult(Activity activity, String[] permissions, int[] grantResults,
                                              PermissionCallback callback, boolean showSettings) {
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> neverAskAgain = new ArrayList<>();
        // grantResults is read at the same index, so it must be at least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A refused permission with no rationale to show counts as refused for good.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain.add(permissions[i]);
                }
            }
        }
        // Empty arrays also give onGranted, since nothing counts as refused.
        if (denied.isEmpty()) {
            callback.onGranted();
        } else if (!neverAskAgain.isEmpty()) {
            callback.onDenied(permissions, grantResults, neverAskAgain);
        } else {
            // Here every refused permission can still be asked for again, and all of them are
            // passed.
            callback.onRationaleNeeded(permissions, grantResults, denied);
        }
    }
}
