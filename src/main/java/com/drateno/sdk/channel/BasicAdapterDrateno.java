/*
 * Implements the app and activity lifecycle hooks with empty bodies. The exception is
 * onActivityResult, which turns a result returned to the activity into a single call on the static
 * login callback held by AccountAdapterDrateno. That callback must be stored before the result
 * arrives, and it is cleared after any result with request code 2020, so each stored callback is
 * used at most once. The splash hooks and isMusicEnabled pass straight through to
 * BasicAdapterBase.
 */
package com.drateno.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.android.sdk.view.UIUtils;
import com.drateno.sdk.account.AccountAdapterDrateno;
import com.drateno.sdk.adapter.function.BasicAdapterBase;

public class BasicAdapterDrateno extends BasicAdapterBase {


    @Override
    public void attachBaseContextApplication(Application app, Context base) {

    }

    @Override
    public void onCreateApplication(Application app) {

    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void onTrimMemoryApplication(Application app, int level) {

    }

    @Override
    public void onLowMemoryApplication(Application app) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        // The soft keyboard is hidden for every result, whatever the request code, before any
        // filtering.
        UIUtils.HideSoftInput(activity, null);
        // 登录界面返回的结果
        if (requestCode == 2020) {


            // If either the callback or the result intent is null, nothing is delivered, but the
            // callback is still cleared below.
            if (AccountAdapterDrateno.yodo1loginCallback != null && data != null) {
                String msg = data.getStringExtra("msg");
                // Result code 1 means success and passes msg as the first argument with two empty
                // strings. Code 2 reports failure code 1. Any other value reports failure code 0,
                // for example RESULT_CANCELED (0) or RESULT_OK (-1).
                switch (resultCode) {
                    case 1:
                        AccountAdapterDrateno.yodo1loginCallback.onLogin(msg, "", "");
                        break;
                    case 2:
                        AccountAdapterDrateno.yodo1loginCallback.onFailed(1, msg);
                        break;
                    default:
                        AccountAdapterDrateno.yodo1loginCallback.onFailed(0, msg);
                        break;
                }
            }
            // Clearing the callback makes it single-use, so a second 2020 result finds null and
            // delivers nothing.
            AccountAdapterDrateno.yodo1loginCallback = null;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    public void splashOnCreate(Activity activity) {
        // The splash lifecycle hooks add nothing of their own and defer to the base behaviour.
        super.splashOnCreate(activity);

    }

    @Override
    public void splashOnStart(Activity activity) {
        super.splashOnStart(activity);
    }

    @Override
    public void splashOnResume(Activity activity) {
        super.splashOnResume(activity);
    }

    @Override
    public void splashOnPause(Activity activity) {
        super.splashOnPause(activity);
    }

    @Override
    public void splashOnRestart(Activity activity) {
        super.splashOnRestart(activity);
    }

    @Override
    public void splashOnStop(Activity activity) {
        super.splashOnStop(activity);
    }

    @Override
    public void splashOnDestroy(Activity activity) {
        super.splashOnDestroy(activity);
    }

    @Override
    public void splashOnNewIntent(Activity activity, Intent intent) {
        super.splashOnNewIntent(activity, intent);
    }

    @Override
    public void splashOnActivityResult(Activity activity, int requestCode, int resultCode,
                                       Intent data) {
        super.splashOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean isMusicEnabled(Activity activity) {
        return super.isMusicEnabled(activity);
    }
}
