package com.zaldelix.zframework;

import android.app.Application;
import android.util.Log;

public class ZApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // This runs once per process, before any activity is created.
        Log.i("ZApplication","ZApplication.onCreate()");

        try
        {
            // The native library is loaded here, so it is available to every later component.
            System.loadLibrary("megjb");
        }
        catch (Exception ex)
        {
            Log.i("ZApplication","loadLibrary-Cmcc Error");
        }
    }
}
