package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

/**
 * A channel's own screens: the exit dialog answers 1 to leave, 2 to stay.
 */
public abstract class UIAdapterBase {

    public abstract void exit(Activity activity, ChannelSDKCallback callback);
}
