/*
 * Shows interstitial, rewarded video and banner ads through the ad SDK and reports each ad event
 * to native code as an integer status through Yodo1GameSDK. init stores the activity that every
 * other method uses, so calling a show or hide method before init throws a NullPointerException.
 * Each call moves to the UI thread first. The status codes used are -1 show failed, 4 shown, 0
 * closed and 2 clicked; video alone also uses 1, closed with reward.
 */
package com.zaldelix.sdk.ui;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

public class Yodo1Ad {

	/**
	 * Shared by all methods and set only by init.
	 */
	static Activity mainactivity;

	public static void init(Activity activity, String appkey) {
		mainactivity = activity;
		Yodo1Advert.initSDK(mainactivity, appkey);
	}

	public static void showInterstitial() {
		mainactivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// When no interstitial is ready, the call does nothing and no status is reported.
				if (Yodo1Advert.interstitialIsReady(mainactivity)) {
					Yodo1Advert.showInterstitial(mainactivity, new InterstitialCallback() {
						@Override
						public void onInterstitialShowFailed(AdErrorCode adErrorCode) {
							Yodo1GameSDK.showInterstitialAdEvent(-1);
						}

						@Override
						public void onInterstitialShowSucceeded() {
							Yodo1GameSDK.showInterstitialAdEvent(4);
						}

						@Override
						public void onInterstitialClosed() {
							Yodo1GameSDK.showInterstitialAdEvent(0);
						}

						@Override
						public void onInterstitialClicked() {
							Yodo1GameSDK.showInterstitialAdEvent(2);
						}
					});
				}
			}
		});
	}

	public static void showVideo() {
		mainactivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Same readiness rule as the interstitial: no ready video means no call and no
				// event.
				if(Yodo1Advert.videoIsReady(mainactivity)){
					Yodo1Advert.showVideo(mainactivity, new VideoCallback() {
						@Override
						public void onVideoShowFailed(AdErrorCode adErrorCode) {
							Yodo1GameSDK.showVideoEvent(-1);
						}

						@Override
						public void onVideoShow() {
							Yodo1GameSDK.showVideoEvent(4);
						}

						@Override
						public void onVideoClosed(boolean rewarded) {
							if (rewarded) {
								// The reward is granted before native code receives status 1. A
								// video closed without reward reports 0 and grants nothing.
								Yodo1SDKHelper.addVideoAdReward();
								Yodo1GameSDK.showVideoEvent(1);
							}
							else 
								Yodo1GameSDK.showVideoEvent(0);
						}

						@Override
						public void onVideoClicked() {
							Yodo1GameSDK.showVideoEvent(2);
						}

					});
				}
			}
		});
	}

	public static void showBanner() {
		mainactivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Unlike the other formats, the banner is requested without a readiness check. A
				// failure reaches native code only as the -1 from onBannerShowFailed.
				Yodo1Advert.ShowBanner(mainactivity, new BannerCallback() {  
					@Override  
					public void onBannerShowFailed(AdErrorCode errorCode) {
						Yodo1GameSDK.showBanner(-1);
					}  

					@Override  
					public void onBannerShow() {
						Yodo1GameSDK.showBanner(4);
					}

					@Override  
					public void onBannerClosed() {
						Yodo1GameSDK.showBanner(0);
					}

					@Override
					public void onBannerClicked() {
						Yodo1GameSDK.showBanner(2);
					}
				});                     
			}
		});
	}

	public static void hideBanner() {
		mainactivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Yodo1Advert.HideBanner(mainactivity);
			}
		});
	}

}
