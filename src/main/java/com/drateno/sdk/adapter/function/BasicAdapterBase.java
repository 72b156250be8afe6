/*
 * Abstract hooks that each channel implements, one per application or activity callback. Each
 * receives the object the event came from plus that callback's own arguments, and none returns a
 * value.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A channel's part of the application and activity lifecycle; the SDK core passes the game
 * activity's events on to it.
 */
public abstract class BasicAdapterBase {

    public abstract void attachBaseContextApplication(Application application, Context context);

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The arguments are those of Activity.onActivityResult; requestCode tells which started
     * activity is answering.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent data);

    /**
     * As in Activity.onRequestPermissionsResult, grantResults[i] is the answer for permissions[i].
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
