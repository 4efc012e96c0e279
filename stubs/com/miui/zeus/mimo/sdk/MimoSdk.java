// Stand-in for the Xiaomi (MiMo) ad SDK's MimoSdk: init keeps the application context; the package
// helper makes the placeholder ad.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MimoSdk {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The placeholder ad: a solid green view reading "AD". */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        return view;
    }
}
