/*
 * Keeps the running Application in static fields so code without a context of its own can reach
 * it. On creation it installs a process-wide uncaught-exception handler, then runs the base setup
 * and logs the start.
 */
package com.soltato.all;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import unnamed.CustomizedExceptionHandler;

import app.billing.Prefs;

public class MyApplication extends Application
{
    public static MyApplication instance;
    /** The application context, for code that has no context of its own. */
    public static Context context;

    public MyApplication()
    {
        // The statics are set in the constructor, so they are filled before onCreate and before
        // any activity of the app is created.
        instance = this;
        context = this;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate()
    {
        // The handler is installed before super.onCreate, so a crash in the rest of startup also
        // reaches it.
        Thread.setDefaultUncaughtExceptionHandler(
            new CustomizedExceptionHandler("StackTraces"));
        super.onCreate();
        Log.d("MyApplication", "onCreate");
        if (Prefs.getBoolPref("send_analytics", true) && Prefs.getBoolPref("is_ad_tracking_enabled", true))
        {
        }
    }
}
