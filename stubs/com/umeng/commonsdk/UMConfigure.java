// Stand-in for the Umeng analytics SDK's UMConfigure: init only keeps the application context;
// nothing is recorded or sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static Context appContext;

    public static void init(Context context, int deviceType, String pushSecret) {
        // deviceType and pushSecret are ignored here; the real init uses them.
        appContext = context.getApplicationContext();
    }
}
