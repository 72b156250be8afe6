/*
 * Fetches a remote JSON configuration for the app, keeps it in memory, in files and in shared
 * preferences, and serves values from those copies. init records the app key, applies URL
 * overrides from properties and resets the stored data identifier when the key, package or version
 * has changed; initConfig reads a coarse location. getOnlineConfig allows one request per twenty
 * minutes and posts a signed request from a worker thread. On success it stores the full response,
 * its data section, test-device info and report fields. On any failure other than code 10 it falls
 * back to a static CDN file, which is accepted only if its data identifier is newer.
 */
package com.drateno.onlineconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.encode.YEncodeUtil;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.sdk.YSdkUtils;
import com.drateno.sdk.kit.store.YSharedPreferences;

import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OnlineConfig {

    /**
     * Lazily created singleton; the field is volatile so the double-checked locking in getInstance
     * never hands out a half-built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Yodo1OnlineConfig instance = null;

    private String appKey;
    /**
     * Default endpoint for the signed POST; setBuildEnvironment or the online_config_url property
     * replaces it as a whole.
     */
    private String configUrl = "https://olc.config-api.example/config/getDataV2/";
    /**
     * Prefix of the CDN fallback file; requestCdnConfig appends the MD5 of the app key and
     * ".json".
     */
    private String cdnUrl = "https://ocd.config-api.example/configfiles/";

    /**
     * Set by the first successful init and cleared only by onDestroy; getOnlineConfig does nothing
     * while it is false.
     */
    private volatile boolean initialized = false;

    /**
     * Filled by restoreIdentifiers just before each request and read by buildRequestParams, so
     * these are only current on the worker thread that sends.
     */
    private String dataIdentifier;
    private String locationIdentifier;

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Static, so the twenty-minute throttle holds across the whole process; 0 means the next
     * getOnlineConfig call is never throttled.
     */
    private static long lastRequestTime = 0L;
    /**
     * In-memory copy of the "data" section, shared by both getJsonData overloads and replaced
     * after a successful fetch.
     */
    private JSONObject configData = null;
    private JSONObject testConfigData = null;

    /**
     * Empty strings until updateLocation finds a last known fix; they are sent as is in
     * location_lng and location_lat.
     */
    private String longitude = "";
    private String latitude = "";

    private JSONObject allConfigCache;
    private Yodo1OnlineConfig() {};

    /**
     * First check skips the lock once the instance exists; the second check inside the lock stops
     * two threads that both saw null from creating two objects.
     */
    public static Yodo1OnlineConfig getInstance() {
        if (instance == null) {
            synchronized (Yodo1OnlineConfig.class) {
                if (instance == null) {
                    instance = new Yodo1OnlineConfig();
                }
            }
        }
        return instance;
    }

    public static String getOnlineConfigVersion() {
        return "1.0.2";
    }
    public void init(Context context, String appKey) {

        // A null context or an empty key returns before initialized is set, so init can be called
        // again with valid arguments.
        if (context == null || TextUtils.isEmpty(appKey)) {
            YLog.i("[Yodo1OnlineConfig] ", "appKey 为空，初始化失败。");
            return;
        }

        if (initialized) {
            YLog.i("[Yodo1OnlineConfig] ", "init 已经初始化，return.");
            return;
        } else {
            // The flag is set before any other work, so a second call, even with a different app
            // key, is ignored until onDestroy clears it.
            initialized = true;
        }

        this.appKey = appKey;
        Yodo1OnlineConfig.context = context;

        YLog.v("[Yodo1OnlineConfig] ", "*********** Acme Info ***********");
        YLog.v("[Yodo1OnlineConfig] ", "App Key: " + this.appKey);
        YLog.v("[Yodo1OnlineConfig] ", "AppPackageName: " + YAppUtils.getPackageName(context));
        YLog.v("[Yodo1OnlineConfig] ", "AppVersionName: " + YAppUtils.getVersionName(context));
        YLog.d("[Yodo1OnlineConfig] ", "Publish Channel: " + YSdkUtils.getPublishCode(context));
        YLog.v("[Yodo1OnlineConfig] ", "Sdk Type: " + YSdkUtils.getSdkType(context));
        YLog.v("[Yodo1OnlineConfig] ", "Sdk Version: " + YSdkUtils.getSdkVersion(context));
        YLog.d("[Yodo1OnlineConfig] ", "Sdk Mode: " + YSdkUtils.getSdkMode());
        YLog.v("[Yodo1OnlineConfig] ", "*********** Acme Info ***********");

        // Settings in raw drateno_games_config may point the server and the CDN elsewhere.
        Yodo1PropertiesUtils.getInstance().initProperties(context);
        // Property overrides run before the first request, so the configured server and CDN are
        // used from the start.
        String url = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("online_config_url");
        if (!TextUtils.isEmpty(url)) {
            setBuildEnvironment(url);
        }
        String cdn = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("online_config_cdn_url");
        if (!TextUtils.isEmpty(cdn)) {
            cdnUrl = cdn;
        }

        // These three values from the previous init are compared with the current ones; any
        // mismatch stores data identifier "0", which restoreIdentifiers then sends on the next
        // request.
        String savedAppKey =   YSharedPreferences.getString(context, "game_appkey") ;
        String savedPackagename =YSharedPreferences.getString(context, "game_packagename") ;
        String savedVersionName = YSharedPreferences.getString(context, "game_version") ;

        if (!TextUtils.isEmpty(savedAppKey) && !savedAppKey.equals(this.appKey)) {
            YSharedPreferences.put(context, "data_identifer", "0");
        }
        if (!TextUtils.isEmpty(savedPackagename) && !savedPackagename.equals(YAppUtils.getPackageName(context))) {
            YSharedPreferences.put(context, "data_identifer", "0");
        }

        if (!TextUtils.isEmpty(savedVersionName) && !savedVersionName.equals(YAppUtils.getVersionName(context))) {
            YSharedPreferences.put(context, "data_identifer", "0");
        }

        // Saved after the comparison above, so the next init compares against this run's values.
        YSharedPreferences.put(context, "game_appkey", appKey);
        YSharedPreferences.put(context, "game_packagename", YAppUtils.getPackageName(context));
        YSharedPreferences.put(context, "game_version", YAppUtils.getVersionName(context));
        YSharedPreferences.put(context, "game_channelcode", YSdkUtils.getPublishCode(context));
    }

    /**
     * Takes a complete URL, not an environment name; it affects only requests started after the
     * call.
     */
    public void setBuildEnvironment(String environment) {
        this.configUrl = environment;
    }

    public void initConfig(Context context) {
        // Only place that reads the location, so it must run before getOnlineConfig for
        // location_lng and location_lat to be filled.
        Yodo1OnlineConfig.context = context;
        updateLocation();
    }

    @SuppressLint({"MissingPermission", "DefaultLocale"})
    private void updateLocation() {
        try {
            String[] coarsePermission = {"android.permission.ACCESS_COARSE_LOCATION"};
            String[] finePermission = {"android.permission.ACCESS_FINE_LOCATION"};

            // The permission must be declared in the manifest and also granted at runtime; coarse
            // or fine is enough for each check.
            if (Yodo1PermissonUtils.hasPermissionForManifest(context, coarsePermission) || Yodo1PermissonUtils.hasPermissionForManifest(context, finePermission)) {
                if (Yodo1PermissonUtils.hasPermission(context, coarsePermission) || Yodo1PermissonUtils.hasPermission(context, finePermission)) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    Location location;
                    // GPS is tried first and returns as soon as it has a fix; the network provider
                    // is used only when GPS has none.
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        YLog.d("[Yodo1OnlineConfig] getLocation 当前GPS定位经纬度为: getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                        // Two decimals with a dot in every locale. For example, 121.4737 becomes
                        // "121.47".
                        longitude = String.format(Locale.US, "%.2f", location.getLongitude());
                        latitude = String.format(Locale.US, "%.2f", location.getLatitude());
                        return;
                    }

                    // If neither provider has a last known fix, longitude and latitude keep their
                    // previous values, empty on the first run.
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        YLog.d("[Yodo1OnlineConfig] getLocation 当前网络定位经纬度为: getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                        longitude = String.format(Locale.US, "%.2f", location.getLongitude());
                        latitude = String.format(Locale.US, "%.2f", location.getLatitude());
                    }
                } else {
                    YLog.d("[Yodo1OnlineConfig] getLocation 当前应用未授权获取到定位权限");
                }
            } else {
                YLog.d("[Yodo1OnlineConfig] getLocation Manifest中缺少 ACCESS_COARSE_LOCATION 定位权限");
            }
        } catch (Exception e) {
            YLog.d("[Yodo1OnlineConfig] getLocation 当前定位异常");
        }
    }

    /**
     * The full response is read from storage once and then kept. Later calls return the kept
     * object without reading again; a successful fetch replaces it.
     */
    private JSONObject loadAllConfig() throws JSONException {
        // Without a context nothing can be read, so callers get null and getConfigData falls back
        // to the default.
        if (context == null) return null;
        if (allConfigCache == null) {
            String stored = OnlineConfigAllStore.readConfig(context, "onlineConfigAll");

            if (!TextUtils.isEmpty(stored)) {
                // A JSONException here leaves the cache null, so the next call reads and parses
                // the file again.
                allConfigCache = new JSONObject(stored);
            }
        }
        return allConfigCache;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfigData(String key, T defaultValue) {
        T result = null;
        try {
            JSONObject jsonObject = loadAllConfig();
            if (jsonObject != null && jsonObject.has(key)) {
                if (defaultValue instanceof Boolean) {
                    result = (T) Boolean.valueOf(jsonObject.optBoolean(key));
                } else if (defaultValue instanceof String) {
                    result = (T) jsonObject.optString(key);
                } else if (defaultValue instanceof Integer) {
                    result = (T) Integer.valueOf(jsonObject.optInt(key));
                } else if (defaultValue instanceof Double) {
                    result = (T) Double.valueOf(jsonObject.optDouble(key));
                } else if (defaultValue instanceof Long) {
                    result = (T) Long.valueOf(jsonObject.optLong(key));
                } else if (defaultValue instanceof JSONArray) {
                    // optJSONArray and optJSONObject return null if the stored value has a
                    // different type, and that null is returned instead of the default.
                    result = (T) jsonObject.optJSONArray(key);
                } else if (defaultValue instanceof JSONObject) {
                    result = (T) jsonObject.optJSONObject(key);
                } else {
                    result = (T) jsonObject.opt(key);
                }

                YLog.d("[Yodo1OnlineConfig] getConfigData key = " + key + " ,  value = " + result);
                return result;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        YLog.d("[Yodo1OnlineConfig] getConfigData key " + key + " , defaultValue = " + defaultValue);
        return defaultValue;
    }

    @Deprecated
    public String getConfigParam(String key, String defaultValue) {
        try {
            JSONObject jsObj = getJsonData();
            if (jsObj != null && !TextUtils.isEmpty(jsObj.optString(key)))
                defaultValue = jsObj.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YLog.d("[Yodo1OnlineConfig] getConfigParam " + key + " = " + defaultValue);
        return defaultValue;
    }

    public String getConfigParam(Context context, String key, String defaultValue) {
        try {
            // Unlike the deprecated overload, this one checks and reads with the context passed
            // in, though both fill the same configData cache.
            JSONObject jsObj = getJsonData(context);
            if (jsObj != null && !TextUtils.isEmpty(jsObj.optString(key)))
                defaultValue = jsObj.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YLog.d("[Yodo1OnlineConfig] getConfigParam " + key + " = " + defaultValue);
        return defaultValue;
    }

    @Deprecated
    public JSONObject getJsonData() throws JSONException {
        // Reads the stored "onlineconfig" file once; later calls return the cached object even if
        // the file has changed since.
        if (context == null) return null;
        if (configData == null) {
            String stored = OnlineConfigFileStore.readConfig(context, "onlineconfig");
            if (!TextUtils.isEmpty(stored)) {
                configData = new JSONObject(stored);
            }
        }
        return configData;
    }

    public JSONObject getJsonData(Context context) throws JSONException {
        if (context == null) return null;
        if (configData == null) {
            String stored = OnlineConfigFileStore.readConfig(context, "onlineconfig");
            if (!TextUtils.isEmpty(stored)) {
                configData = new JSONObject(stored);
            }
        }
        return configData;
    }

    /**
     * Reads the test list that saveTestDeviceInfo stored; once cached, a successful fetch replaces
     * it directly, while onDestroy clears it.
     */
    public JSONObject getJsonTestData() throws JSONException {
        if (testConfigData == null) {
            String stored = YSharedPreferences.getString(context, "OnlineConfigParams_TestInfo");
            if (!TextUtils.isEmpty(stored)) {
                testConfigData = new JSONObject(stored);
            }
        }
        return testConfigData;
    }

    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {


        // Called before init or after onDestroy, the listener is never invoked.
        if (!initialized) {
            YLog.i("[Yodo1OnlineConfig] ", "已经初始化，return");
            return;
        }
        long sinceLastRequest = System.currentTimeMillis() - lastRequestTime;
        // 20 * 60 * 1000 is 1,200,000 ms. For example, a call 10 minutes after the last one
        // returns without calling the listener.
        if (sinceLastRequest < 20 * 60 * 1000) {
            YLog.i("[Yodo1OnlineConfig] ", "重新请求时间未到,缓存20分钟,duration:" + sinceLastRequest);
            return;
        }
        // The time is stamped before the request is sent, so calls made while a request is still
        // running are throttled too.
        lastRequestTime = System.currentTimeMillis();

        requestOnlineConfig(new HttpStringListener(null) {
            @Override
            public void onSuccess(int error_code, String error_message, JSONObject jsonObj) {
                YLog.d("[Yodo1OnlineConfig] onSuccess, error_code: " + error_code + ", error_message: " + error_message + ", jsonObj:" + jsonObj.toString());
                // The whole response goes to "onlineConfigAll" and replaces allConfigCache, which
                // getConfigData reads without going back to storage.
                OnlineConfigAllStore.saveConfig(context,jsonObj,"onlineConfigAll");
                allConfigCache = jsonObj;

                String data_identifer = jsonObj.optString("data_identifer");
                String location_identifer = jsonObj.optString("location_identifer");
                String location_identifer_ttl = jsonObj.optString("location_identifer_ttl");

                YSharedPreferences.put(context, "data_identifer", data_identifer);
                String oldLocation_identifer = YSharedPreferences.getString(context, "location_identifer");
                // A location identifier is stored only if none is stored yet; restoreIdentifiers
                // clears it once its TTL has passed, which lets a new one be saved.
                if (TextUtils.isEmpty(oldLocation_identifer)) {
                    YSharedPreferences.put(context, "location_identifer", location_identifer);
                }
                YSharedPreferences.put(context, "location_identifer_ttl", location_identifer_ttl);
                // Start time for the location identifier TTL that restoreIdentifiers checks.
                YSharedPreferences.put(context, "timestamp_getdata", System.currentTimeMillis() + "");

                // configData is replaced directly, as allConfigCache is above. A response without
                // data keeps the stored data and hands that back.
                JSONObject obj = jsonObj.optJSONObject("data");
                if (obj != null) {
                    configData = obj;
                    OnlineConfigFileStore.saveConfig(context, obj, "onlineconfig");
                }

                saveTestDeviceInfo(jsonObj);
                saveReportFields(jsonObj);
                // The listener gets the new data as a string or, when the response has none, the
                // contents of the stored file.
                listener.getDataFinish(error_code, obj == null ? OnlineConfigFileStore.readConfig(context, "onlineconfig") : obj.toString());
            }

            @Override
            public void onFailure(int error_code, String error_message) {
                YLog.d("[Yodo1OnlineConfig] onFailure, error_code: " + error_code + ", error_message: " + error_message);
                // Error code 10 returns the stored file at once without trying the CDN.
                if (error_code == 10) {
                    listener.getDataFinish(error_code, OnlineConfigFileStore.readConfig(context, "onlineconfig"));
                } else {
                    YLog.d("[Yodo1OnlineConfig] 获取在线参数异常, 需获取CDN静态参数...");

                    // The throttle is reset so that a later getOnlineConfig retries the server
                    // right away instead of waiting twenty minutes.
                    lastRequestTime = 0L;
                    fetchConfig(listener);
                }
            }
        });
    }

    @Deprecated
    public boolean hasData() {
        if (context == null)
            return false;
        else {
            // True when the stored "onlineconfig" file is non-empty; its JSON is not parsed here.
            return !TextUtils.isEmpty(OnlineConfigFileStore.readConfig(context, "onlineconfig"));
        }
    }

    public boolean hasData(Context context) {
        if (context == null)
            return false;
        else {
            return !TextUtils.isEmpty(OnlineConfigFileStore.readConfig(context, "onlineconfig"));
        }
    }

    @Deprecated
    public JSONArray getReportFields() {
        JSONArray fields = null;
        // Returns null when no list is stored, when saveReportFields stored "" for a response
        // without one, or when the stored text does not parse as an array.
        String json = YSharedPreferences.getString(context, "report_fields");
        if (!TextUtils.isEmpty(json)) {
            try {
                fields = new JSONArray(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fields;
    }

    public JSONArray getReportFields(Context context) {
        JSONArray fields = null;
        String json = YSharedPreferences.getString(context, "report_fields");
        if (!TextUtils.isEmpty(json)) {
            try {
                fields = new JSONArray(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fields;
    }

    private void saveReportFields(JSONObject obj) {
        if (obj == null) return;

        JSONArray fields = obj.optJSONArray("report_fields");
        // A response without report_fields stores "", which clears any list kept from an earlier
        // response.
        String json = fields == null ? "" : fields.toString();
        YSharedPreferences.put(context, "report_fields", json);
    }

    public boolean isTestDevice() {
        // Reads the flag that saveTestDeviceInfo stored from is_test_model in the last applied
        // response.
        return YSharedPreferences.getBoolean(context, "OnlineConfigParams_TestDevice");
    }

    private void restoreIdentifiers() {
        dataIdentifier = YSharedPreferences.getString(context, "data_identifer");

        // A missing or literal "null" identifier becomes "0".
        if (TextUtils.isEmpty(dataIdentifier) || "null".equals(dataIdentifier)) {
            dataIdentifier = "0";
        }


        String storedConfig = OnlineConfigFileStore.readConfig(context, "onlineconfig");

        // Without a stored data file the identifier is forced to "0" even if preferences hold
        // another value, because there is no data that identifier could describe.
        if (TextUtils.isEmpty(storedConfig)) {
            YLog.d("[Yodo1OnlineConfig] onlineconfig.json not exist ");
            dataIdentifier = "0";

        } else {
            YLog.d("[Yodo1OnlineConfig] onlineconfig.json exist " + storedConfig.length());
        }


        locationIdentifier = YSharedPreferences.getString(context, "location_identifer");

        try {
            if (TextUtils.isEmpty(locationIdentifier)) {
                locationIdentifier = "";
            } else {
                String ttlStr = YSharedPreferences.getString(context, "location_identifer_ttl");
                String timestampStr = YSharedPreferences.getString(context, "timestamp_getdata");
                // A missing or non-numeric TTL or timestamp throws NumberFormatException, which
                // clears only the location identifier and keeps dataIdentifier.
                long ttl = Long.parseLong(ttlStr);

                long lastFetchTime = Long.parseLong(timestampStr);
                long now = Long.parseLong(System.currentTimeMillis() + "");

                // the location identifier expires once its TTL (in hours) has passed since the last fetch
                if (now - lastFetchTime > ttl * 60 * 60 * 1000) {
                    locationIdentifier = "";
                    dataIdentifier = "0";
                }
            }
        } catch (NumberFormatException ignored) {
            locationIdentifier = "";
        }
        // The cleaned values are written back, so later reads of these preferences, such as the
        // CDN comparison, see the same identifiers that were sent.
        YSharedPreferences.put(context, "data_identifer", dataIdentifier);
        YSharedPreferences.put(context, "location_identifer", locationIdentifier);
    }

    private void saveTestDeviceInfo(JSONObject obj) {
        if (obj == null) return;

        // A missing is_test_model stores false, and a missing test_list stores "" and clears
        // testConfigData, so values from older responses never remain.
        YSharedPreferences.put(context, "OnlineConfigParams_TestDevice", obj.optBoolean("is_test_model"));
        YSharedPreferences.put(context, "OnlineConfigParams_TestDeviceSource", obj.optString("device_source"));
        JSONObject testListObj = obj.optJSONObject("test_list");
        String testList = testListObj == null ? "" : testListObj.toString();
        YSharedPreferences.put(context, "OnlineConfigParams_TestInfo", testList);
        testConfigData = testListObj;
    }

    private void requestOnlineConfig(final HttpStringListener listener) {
        final Runnable command = new Runnable() {
            @Override
            public void run() {
                // The worker thread needs its own Looper before the HTTP call is made on it.
                Looper.prepare();
                YLog.i("[Yodo1OnlineConfig] ", "子线程开始请求OnLineConfig数据。");

                String deviceId = null;
                try {
                    // The advertising id is tried first; if it throws or is empty, the device id
                    // is used, and the result is stored under YDEVICEID.
                    deviceId = Yodo1DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    YLog.i("[Yodo1OnlineConfig] ", e);
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Yodo1DeviceUtils.getDeviceId(context);
                }

                YSharedPreferences.put(context, "YDEVICEID", deviceId);


                // Must run before buildRequestParams, which reads dataIdentifier and
                // locationIdentifier from the fields this method fills.
                restoreIdentifiers();

                Yodo1HttpManage.getInstance().post(getConfigUrl(), buildRequestParams(), listener);
                // The request answers on the main thread, so the looper is quit safely here:
                // Looper.loop() runs what is already queued on it and returns, and the worker ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        // Each request starts on a new cached thread pool, so it never blocks the caller.
        Executors.newCachedThreadPool().execute(command);
    }

    private String getConfigUrl() {
        return configUrl;
    }

    /**
     * If any put throws, the exception is only logged and the partly filled object is still sent.
     */
    private JSONObject buildRequestParams() {
        String timestamp = System.currentTimeMillis() + "";
        JSONObject postData = new JSONObject();
        try {
            postData.put("game_appkey", appKey);
            // device_id comes from getDeviceId; the advertising id chosen in requestOnlineConfig
            // is only stored.
            postData.put("device_id", Yodo1DeviceUtils.getDeviceId(context));
            postData.put("version", YAppUtils.getVersionName(context));
            postData.put("channel", YSdkUtils.getPublishCode(context));
            postData.put("sdk_type", YSdkUtils.getSdkType(context));
            postData.put("sdk_version", YSdkUtils.getSdkVersion(context));

            postData.put("data_identifer", dataIdentifier);
            postData.put("location_identifer", locationIdentifier);

            postData.put("location_lng", longitude);
            postData.put("location_lat", latitude);

            postData.put("timestamp", timestamp);
            // The sign uses the same timestamp string sent in the timestamp field, so both come
            // from a single call.
            postData.put("sign", createSign(appKey, YAppUtils.getVersionName(context), YSdkUtils.getPublishCode(context), timestamp));
        } catch (Exception e) {
            YLog.d("[Yodo1OnlineConfig] ", e);
        }

        return postData;
    }

    // MD5 over the request fields followed by a fixed salt
    private String createSign(String appKey, String versionName, String channelCode, String timestamp) {
        // Fields are joined with no separator in this order. For example, key "k", version "1.0",
        // channel "c" and timestamp "1700" give "k1.0c1700" followed by the salt.
        final String sign = appKey + versionName + channelCode + timestamp + "SIGN_SALT_PLACEHOLDER";
        return YEncodeUtil.MD5Encode(sign);
    }

    private void fetchConfig(final Yodo1OnlineConfigListener listener) {
        // Codes sent to the listener from here are 0 for a parsed file and -1 for a missing or
        // unusable one.
        requestCdnConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String strResponse = response.getResponseString();
                YLog.d("[Yodo1OnlineConfig] CDN onYodo1RequestComplete, the response string:" + strResponse);

                try {
                    if (strResponse != null) {
                        // Trims the spaces around the file; spaces inside string values stay.
                        strResponse = strResponse.trim();

                        JSONObject configObj = new JSONObject(strResponse);
                        String cdnDataIdentifierStr = configObj.optString("data_identifer");

                        String current = YSharedPreferences.getString(context, "data_identifer");
                        // With no stored identifier, the CDN file wins whenever its identifier is
                        // above 0.
                        if (TextUtils.isEmpty(current)) {
                            current = "0";
                        }

                        // A missing or non-numeric identifier on either side throws and is
                        // reported through the catch as -1 with an empty string.
                        long cdnDataIdentifier = Long.parseLong(cdnDataIdentifierStr);
                        long currentDataIdentifier = Long.parseLong(current);
                        // Only a strictly newer file is applied. For example, CDN "12" over stored
                        // "10" saves the new data, while "10" over "10" returns the stored file.
                        if (cdnDataIdentifier > currentDataIdentifier) {
                            YSharedPreferences.put(context, "data_identifer", cdnDataIdentifierStr);
                            JSONObject data = configObj.optJSONObject("data");
                            configData = data;
                            OnlineConfigFileStore.saveConfig(context, data, "onlineconfig");

                            saveTestDeviceInfo(configObj);
                            saveReportFields(configObj);

                            // A file with a newer identifier but no "data" object throws here on
                            // null, which ends in the catch and reports -1.
                            listener.getDataFinish(0, data.toString());
                        } else {
                            listener.getDataFinish(0, OnlineConfigFileStore.readConfig(context, "onlineconfig"));
                        }
                    } else {
                        listener.getDataFinish(-1, "");
                    }

                } catch (Exception e) {
                    YLog.d("[Yodo1OnlineConfig] 解析CDN静态参数异常, message: " + e.getMessage() + ", cause: " + e.getCause());

                    listener.getDataFinish(-1, "");
                }
            }
        });
    }

    private void requestCdnConfig(final Yodo1RequestListener listener) {
        // The file name is the MD5 of the app key, so each app key maps to one fixed file under
        // cdnUrl.
        Request<String> request = NoHttp.createStringRequest(cdnUrl + YEncodeUtil.MD5Encode(appKey) + ".json");
        YLog.d("[Yodo1OnlineConfig] Connecting to the CDN configuration, the request url: " + request.url());

        // Both the failure and the success callback forward the response to the same listener, so
        // fetchConfig decides from the response string alone.
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d("[Yodo1OnlineConfig] Connect CDN configuration onFailed");
                listener.onYodo1RequestComplete(Yodo1HttpManage.getInstance().getResponseObject(0, response));
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d("[Yodo1OnlineConfig] Connect CDN configuration onSucceed, the response: " + response.get());
                listener.onYodo1RequestComplete(Yodo1HttpManage.getInstance().getResponseObject(0, response));
            }
        }, false);
    }

    /**
     * Lets init and an immediate getOnlineConfig run again; allConfigCache, the app key, the
     * context and stored preferences remain, so getConfigData still answers after this.
     */
    public void onDestroy() {
        lastRequestTime = 0L;
        initialized = false;

        configData = null;
        testConfigData = null;

        longitude = "";
        latitude = "";
    }
}
