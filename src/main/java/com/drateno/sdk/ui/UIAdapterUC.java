/*
 * Handles the channel's exit request. It stores the caller's callback in a static field and
 * answers at once when the UC channel is not initialised; otherwise it starts the UC SDK's exit
 * flow.
 */
package com.drateno.sdk.ui;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.basic.BasicAdapterUC;
import com.drateno.sdk.kit.YLog;

public class UIAdapterUC extends UIAdapterBase {
	public static ChannelSDKCallback uiExitCallback;

	@Override
	public void exit(final Activity activity, ChannelSDKCallback callback) {
		uiExitCallback = callback;
		if (!BasicAdapterUC.isInit) {
			YLog.i("ChannelAdapterUCUC渠道还未进行初始化");
			// Reports status 2 with empty params and returns before the SDK is touched.
			callback.onResult(2, 0, "");
			return;
		}
		try {
			UCGameSdk.defaultSdk().exit(activity, null);
		} catch (Exception e) {
			YLog.i("ChannelAdapterUC", e);
		}
	}

}
