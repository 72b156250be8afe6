/*
 * Provides a push manager that accepts the ZLifecycle callbacks and the initialize, tag-update and
 * notification-toggle calls, but gives them empty bodies, so none of them has any effect.
 * getPushedMetadata returns an empty array, and getTags is supplied by native code.
 */
package com.zaldelix.zframework.pushes;

import android.app.Activity;
import android.content.Context;

import com.zaldelix.zframework.ZLifecycle;
import com.zaldelix.zframework.ZPreferences;
import com.zaldelix.zframework.ZSystemInfo;
import com.zaldelix.zframework.ZView;

import java.util.ArrayList;

public class ZPushesManagerOL implements ZLifecycle {


    private static final String TAG = "ZPushesManagerOL";

    private static final String OUR_APPS_TAG = "our_games_installed";

    private final String PREFS_GCM_APP_VERSION = "GCM_app_version";
    private final String PREFS_GCM_REGID = "GCM_regid";

    private String gcmProjectId;

    private String olAppId;
    private String olPushChannel;
    private String olAuthKey;

    protected Context context;
    protected volatile Activity activity;

    protected ZPreferences prefs;
    protected ZSystemInfo systemInfo;

    private final Object appTagsLock = new Object();
    protected volatile String appTags;
    protected volatile ArrayList<String> pushedMetaTags;

    protected volatile boolean inited = false;
    private volatile boolean initialized = false;


    private volatile String ourAppsTag = null;
    private final Object ourAppsLock = new Object();
    private volatile ZView view = null;
    private volatile Runnable pendingRunnable = null;

    private final Object lock = new Object();
    private volatile boolean running = false;


    private final Runnable enable = new Runnable() {
        @Override
        public void run() {

        }
    };

    private final Runnable disable = new Runnable() {
        @Override
        public void run() {

        }
    };


    public ZPushesManagerOL() {

    }

    private void sendAppsTag(String tag) {

    }

    /**
     * Takes the context, activity, preferences, system info and view without storing any of them,
     * so inited and initialized stay false.
     */
    public void initialize(Context context, Activity activity, ZPreferences prefs, ZSystemInfo systemInfo, ZView viewCtrl) {

    }
    /**
     * Update apps tag.
     * Does nothing for this manager.
     *
     * @param tags
     */
    public void updateAppsTag(String tags) {

    }

    /**
     * Does nothing for this manager.
     *
     * @param enable
     */
    public void enableNotifications(boolean enable) {

    }


    @Override
    public void zOnResume() {

    }

    @Override
    public void zOnPause() {

    }

    @Override
    public void zOnDestroy() {

    }


    /**
     * Resolved through JNI, so its native library must be loaded before this is called. Otherwise
     * the call throws UnsatisfiedLinkError.
     */
    public native String getTags();

    /**
     * Returns a new empty array, never null, so callers can iterate the result without checking.
     */
    public String[] getPushedMetadata() {
        return new String[0];
    }
}
