package com.zaldelix.zframework;

import android.app.Application;
import android.util.Log;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

public class ZApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // This runs once per process, before any activity is created.
        Log.i("ZApplication","ZApplication.onCreate()");
        // The SDK settings (the publish channel among them) are read before the first screen.
        Yodo1PropertiesUtils.getInstance().initProperties(this);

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
