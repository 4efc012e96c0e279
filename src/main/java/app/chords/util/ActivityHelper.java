/*
 * Gathers helpers that the screens call on themselves: window set-up, a pro check against a date
 * kept in MyApplication's preferences, and a signature check that ends the activity on any
 * mismatch or error. Instances hold no fields, so create can be called anywhere and its results
 * used interchangeably.
 */
package app.chords.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.telrevan.www.guitar.MyApplication;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen set-up and the pro and signature checks shared by the app's screens.
 */
public class ActivityHelper {

    /**
     * SHA-256 of the release signing certificate, as hex. It is not part of these sources, so no
     * signature matches and checkSignature finishes the activity.
     */
    private static final String RELEASE_CERTIFICATE_SHA256 = "";

    public static ActivityHelper create() {
        return new ActivityHelper();
    }

    /** Lays the screen under a transparent status bar, so its own background shows behind it. */
    public void setup(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** True when "goPro_lastTime" (yyyy-MM-dd) is today. */
    public boolean isProActive() {
        // Uses the same pattern as the stored value, so the check is a plain string equality; a
        // missing key gives the default, which no date equals.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return today.equals(MyApplication.getInstance().getString("goPro_lastTime", ""));
    }

    /** Finishes the activity unless the app is signed with the release certificate. */
    public void checkSignature(Activity activity) {
        try {
            Signature[] signatures = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // Each certificate gets its own digest, and a match on any one of them is
                    // enough.
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest) {
                        // Two lowercase hex digits per byte, so the 32-byte digest gives 64
                        // characters; the constant must be written in that form to match.
                        hex.append(String.format("%02x", b));
                    }
                    if (hex.toString().equals(RELEASE_CERTIFICATE_SHA256)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, is logged and falls through to
            // finish.
            e.printStackTrace();
        }
        // Also reached when the package reports no signatures.
        activity.finish();
    }
}
