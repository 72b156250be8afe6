/*
 * Static wrappers that pass the game's interstitial, video and banner ad calls to the ad SDK and
 * report each lifecycle event back through Ctr2Yodo1SDK as an integer code. Every show and hide
 * call runs on the UI thread of Yodo1SDKHelper.mainActivity, which must already be set before any
 * method here is called, including init. Events use shared codes: 0 closed, 2 clicked, 4 shown and
 * -1 failed. For video, 1 means closed with a reward.
 */
package com.zaldelix.sdk.ui;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

public class Ctr2Yodo1Ad {
	public static void init(String appKey) {
		Yodo1Advert.initSDK(Yodo1SDKHelper.mainActivity, appKey);
	}

	public static void showInterstitial() {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// When no interstitial is ready nothing is shown and no event is sent, so the
				// caller gets no callback at all.
				if(Yodo1Advert.interstitialIsReady(Yodo1SDKHelper.mainActivity)) {
					Yodo1Advert.showInterstitial(Yodo1SDKHelper.mainActivity, new InterstitialCallback() {

						@Override
						public void onInterstitialClosed() {
							Ctr2Yodo1SDK.showInterstitialAdEvent(0);
						}

						@Override
						public void onInterstitialShowSucceeded() {
							Ctr2Yodo1SDK.showInterstitialAdEvent(4);
						}

						@Override
						public void onInterstitialShowFailed(AdErrorCode errorCode) {
							Ctr2Yodo1SDK.showInterstitialAdEvent(-1);
						}

						@Override
						public void onInterstitialClicked() {
							Ctr2Yodo1SDK.showInterstitialAdEvent(2);
						}
					});
				}
			}
		});
	}

	public static void showVideo() {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(Yodo1Advert.videoIsReady(Yodo1SDKHelper.mainActivity)) {
					Yodo1Advert.showVideo(Yodo1SDKHelper.mainActivity, new VideoCallback() {

						@Override
						public void onVideoClosed(boolean rewarded) {
							// A rewarded close grants the reward through Yodo1SDKHelper before
							// code 1 is reported, so the reward is recorded before the game hears
							// of it.
							if (rewarded) {
								Yodo1SDKHelper.addVideoAdReward();
								Ctr2Yodo1SDK.showVideoEvent(1);
							} else {
								Ctr2Yodo1SDK.showVideoEvent(0);
							}
						}

						@Override
						public void onVideoShow() {
							Ctr2Yodo1SDK.showVideoEvent(4);
						}

						@Override
						public void onVideoClicked() {
							Ctr2Yodo1SDK.showVideoEvent(2);
						}

						@Override
						public void onVideoShowFailed(AdErrorCode errorCode) {
							Ctr2Yodo1SDK.showVideoEvent(-1);
						}
					});
				}
			}
		});
	}

	public static void showBanner() {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Banners have no readiness check; a failure comes back only through
				// onBannerShowFailed as -1.
				Yodo1Advert.showBanner(Yodo1SDKHelper.mainActivity, new BannerCallback() {

					@Override
					public void onBannerShowFailed(AdErrorCode errorCode) {
						Ctr2Yodo1SDK.showBanner(-1);
					}

					@Override
					public void onBannerShow() {
						Ctr2Yodo1SDK.showBanner(4);
					}

					@Override
					public void onBannerClosed() {
						Ctr2Yodo1SDK.showBanner(0);
					}

					@Override
					public void onBannerClicked() {
						Ctr2Yodo1SDK.showBanner(2);
					}

				});
			}
		});
	}

	public static void hideBanner() {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.hideBanner(Yodo1SDKHelper.mainActivity);
			}
		});
	}

	/**
	 * Unlike the show methods, this runs on the calling thread.
	 */
	public static void setTagForUnderAgeOfConsent(boolean flag) {
		Yodo1Advert.setTagForUnderAgeOfConsent(flag);
	}
}
