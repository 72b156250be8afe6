package com.drateno.advert.factory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.helper.AdvertHelper;

import java.util.Collections;

/**
 * Passes the lifecycle of the activity the ads run in (the one given to Yodo1Advert.initSDK) to
 * every adapter. Other activities (version screen, splash screen) are left out, since an
 * adapter's onDestroy drops the ads it has loaded.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private Iterable<AdapterAdvertBase> adaptersOf(Activity activity) {
        if (activity != AdvertHelper.getInstance().getActivity()) {
            return Collections.emptyList();
        }
        return Yodo1AdvertAdapterFactory.getInstance().getAdapters().values();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (AdapterAdvertBase adapter : adaptersOf(activity)) {
            adapter.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AdapterAdvertBase adapter : adaptersOf(activity)) {
            adapter.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AdapterAdvertBase adapter : adaptersOf(activity)) {
            adapter.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AdapterAdvertBase adapter : adaptersOf(activity)) {
            adapter.onDestroy(activity);
        }
    }
}
