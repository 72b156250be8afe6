package com.drateno.advert.analytics;

import android.content.Context;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

/**
 * Run by Yodo1AdvertProvider at process start, before any game code. The ad switches, control
 * lists and analytics report fields are read from the stored online config, which keeps its
 * context statically: this hands it the application context so they can be read from now on.
 */
public class AnalyticsInitializer {

    public static void initialize(Context context) {
        Yodo1OnlineConfig.getInstance().initConfig(context.getApplicationContext());
    }
}
