/*
 * Shows a full-screen splash ad in its own activity and closes the activity once the ad is closed
 * or fails to show. The window is made title-less, full-screen and immersive before the ad
 * request. Back and home key presses are consumed while the activity is open.
 */
package com.drateno.advert.factory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.base.android.Yodo1BaseFragmentActivity;
import com.drateno.sdk.kit.YLog;

/**
 * 展示splash广告的activity
 */
public class Yodo1SplashAdActivity extends Yodo1BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set on the window, so it stays ahead
        // of the ad call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        showSplashAd();
    }

    private void showSplashAd() {
        // The activity sets no layout of its own. It passes itself to Yodo1Advert.showSplash and
        // finishes only from the close and failure callbacks.
        Yodo1Advert.showSplash(this, new SplashCallback() {
            @Override
            public void onSplashClicked() {
                YLog.i("[Yodo1SplashAdActivity] splash广告点击");
            }

            @Override
            public void onSplashClosed() {
                YLog.i("[Yodo1SplashAdActivity] splash广告关闭");
                finish();
            }

            @Override
            public void onSplashShow() {
                YLog.i("[Yodo1SplashAdActivity] splash广告展示成功");
            }

            @Override
            public void onSplashShowFailed(AdErrorCode error) {
                YLog.i("[Yodo1SplashAdActivity] splash广告展示失败: " + error);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back cannot dismiss the splash; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
