// Stand-in for the CSJ (Pangle) ad SDK's TTAdSdk: init keeps the application context; the package
// helpers check a load and make the placeholder ad, all without any network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdSdk {
    private static Context appContext;
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, String appId) {
        // The appId is neither kept nor checked, so loads pass for any id; the real SDK identifies
        // the app by it.
        appContext = context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /**
     * Returns the error a load answers with, or null when it can deliver an ad. The stored context is
     * compared by identity, so an init for an earlier Application does not count.
     */
    static CSJAdError check(Context context, String codeId) {
        if (appContext == null || appContext != context.getApplicationContext()) {
            return new CSJAdError(2001, "SDK not initialised");
        }
        if (codeId == null || codeId.isEmpty()) {
            return new CSJAdError(4001, "empty slot id");
        }
        return null;
    }

    /** The placeholder ad: a solid orange view reading "AD". */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFD84315);
        return view;
    }
}
