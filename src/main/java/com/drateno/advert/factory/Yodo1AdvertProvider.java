/*
 * Runs ad SDK start-up from a ContentProvider's onCreate, which Android calls when the app process
 * starts, before Application.onCreate. It turns on debug logging if requested, starts analytics
 * and registers the activity lifecycle listener. In the main process only, when online config is
 * already present, it builds the adapters through Yodo1AdvertAdapterFactory, passes the
 * Application to each one, then initialises AdvertHelper. The data methods serve nothing and
 * return null or 0.
 */
package com.drateno.advert.factory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.analytics.AnalyticsInitializer;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;

import java.util.Map;

/**
 * 广告内容提供者
 */
public class Yodo1AdvertProvider extends ContentProvider {

    /**
     * 生命周期监听
     */
    private ActivityLifecycleListener lifecycleListener;

    @Override
    public boolean onCreate() {
        YLog.d("[Yodo1AdvertProvider] onCreate");

        // Logging is enabled when the manifest metadata Y_SDK_LOG is exactly "true", or else when
        // the file .yodo1ads read from external storage contains openYodo1Log.
        boolean logEnable = Yodo1CommonUtils.getMetedataStr(this.getContext(), "Y_SDK_LOG").equals("true");
        if (!logEnable) {//没有直接开启log，尝试从文件取值
            String filesFromSDCardStr = YFileUtils.readFilesFromSDCard(".yodo1ads");
            logEnable = !TextUtils.isEmpty(filesFromSDCardStr) && filesFromSDCardStr.contains("openYodo1Log");
        }
        if (logEnable) {
            YLog.setDebugMode(true);
            YLog.setOnLog(true);
            YLog.v("[Yodo1AdvertProvider] The debug log has been enabled.");
        }

        AnalyticsInitializer.initialize(this.getContext());

        // Casts the provider's context to Application; the lifecycle listener and each adapter's
        // onCreateApplication both receive that object.
        registerLifecycleListener((Application) getContext());

        // Other processes of the app, whose names differ from the package name, skip adapter setup
        // but still get logging, analytics and the lifecycle listener.
        String currProcessName = YAppUtils.getProcessName(getContext(), android.os.Process.myPid());

        //多进程服务，只创建主进程
        if (this.getContext().getPackageName().equals(currProcessName)) {
            Yodo1OnlineConfig onlineConfig = Yodo1OnlineConfig.getInstance();
            // Without online config, no adapters are built here and AdvertHelper is not
            // initialised either.
            if (onlineConfig.hasData()) {//在添加广告前就要确保有了在线参数
                Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(this.getContext());
                for (Map.Entry<String, AdapterAdvertBase> entry
                        : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue().onCreateApplication((Application) getContext());
                        String advertCode = entry.getValue().getAdvertCode();
                        String sdkVersion = entry.getValue().getSdkVersion();
                        if (TextUtils.isEmpty(sdkVersion)) {
                            sdkVersion = entry.getValue().getSDKVesion();
                        }
                        YLog.d("[Yodo1AdvertProvider] [" + advertCode + "] Sdk Version: "
                                + (TextUtils.isEmpty(sdkVersion) ? "Not fetched" : sdkVersion));
                    }
                }
                // Runs only after each non-null adapter has had onCreateApplication.
                AdvertHelper.getInstance().init(this.getContext());
            }
        }

        return true;
    }

    private void registerLifecycleListener(Application application) {
        // Any earlier listener is unregistered first, so repeated registration never leaves two
        // listeners receiving callbacks.
        if (lifecycleListener != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleListener);
        }

        lifecycleListener = new ActivityLifecycleListener();
        application.registerActivityLifecycleCallbacks(lifecycleListener);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
