/*
 * Keeps the single Application instance in a static field for code that has no Context, and wraps
 * the "save" preferences with writes that complete before they return.
 */
package com.telrevan.www.guitar;

import android.app.Application;
import android.content.SharedPreferences;

import app.ads.core.AdSdkInitializer;

import com.umeng.commonsdk.UMConfigure;

/**
 * The app's Application: the "save" preferences, and the SDKs started on each launch once the
 * user has consented.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private SharedPreferences preferences;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // Opened before the consent check, because that check reads through it.
        preferences = getSharedPreferences("save", MODE_PRIVATE);
        // The same start as the consent dialog's "agree", for every later launch.
        if (getBoolean("isHaveYinsi", false)) {
            AdSdkInitializer.initTtSdk(this);
            AdSdkInitializer.initMimoSdk(this);
            AdSdkInitializer.initGdtSdk(this);
            UMConfigure.init(this, 1, null);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString2(String key, String value) {
        // commit writes before it returns, so the value is on disk when the call ends.
        preferences.edit().putString(key, value).commit();
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
