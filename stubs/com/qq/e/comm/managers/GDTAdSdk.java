// Stand-in for the GDT ad SDK's GDTAdSdk: init keeps the application context; the other GDT
// stand-ins use check and placeholder to answer loads without any network.
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    private static Context appContext;

    public static void init(Context context, String appId) {
        // The appId is neither kept nor checked, so any id passes; the real SDK identifies the app
        // by it.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns the error a load answers with, or null when it can deliver an ad. The stored context is
     * compared by identity, so an init for an earlier Application does not count.
     */
    public static AdError check(Context context, String slotId) {
        if (appContext == null || appContext != context.getApplicationContext()) {
            return new AdError(2001, "SDK not initialised");
        }
        if (slotId == null || slotId.isEmpty()) {
            return new AdError(4001, "empty slot id");
        }
        return null;
    }

    /** The placeholder ad: a solid blue view reading "AD". */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }
}
