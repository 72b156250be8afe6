package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import org.w3c.dom.Element;

/**
 * A channel's payment. The result goes to the callback: status 1 paid, 2 cancelled, anything else
 * failed.
 */
public abstract class PayAdapterBase {

    public abstract String getSdkMode(Activity activity);

    public abstract boolean needQueryOrder(Activity activity);

    public abstract void pay(Activity activity, ChannelPayInfo payInfo, Element config,
                             String userId, User user, ChannelSDKCallback channelSDKCallback);
}
