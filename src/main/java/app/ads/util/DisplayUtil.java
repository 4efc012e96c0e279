/*
 * Reads the current resources' display metrics on each call, so the results follow the context
 * that is passed in.
 */
package app.ads.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in px and dp for the ad slots.
 */
public class DisplayUtil {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }

    /** Rounds to the nearest dp. */
    public static int pxToDp(Context context, float pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest; for example, 1000 px at density 2.75 is
        // 363.6, and adding 0.5 gives 364.
        return (int) (pxValue / metrics.density + 0.5f);
    }

    /** The system's status bar height in px, or 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        // The lookup is by name at run time, so the height follows the device's own resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
