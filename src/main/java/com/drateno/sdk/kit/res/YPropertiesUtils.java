/*
 * Reads Java Properties from an APK asset or a raw resource and keeps them in a shared instance
 * for key lookups. initProperties has to run before getBasicConfigValue or putBasicConfigValue. It
 * fills the game config from the raw resource named drateno_games_config, and until that succeeds
 * lookups return null and puts return false. The asset config is instead loaded on the first
 * getBasicConfigValueFromAssets call. Puts change only the in-memory Properties.
 */
package com.drateno.sdk.kit.res;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 游戏配置读取
 */
public class YPropertiesUtils {

    // games : 资源文件
    private Properties gamesConfig;

    // assets 中的配置文件
    private Properties assetsConfig;

    private static YPropertiesUtils instance;

    private YPropertiesUtils() {

    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static YPropertiesUtils getInstance() {
        if (instance == null) {
            instance = new YPropertiesUtils();
        }
        return instance;
    }

    /**
     * Returns null when filePath is empty. Once filePath is non-empty, a Properties object exists
     * before the asset is opened. A missing or unreadable asset therefore yields an empty or
     * partly filled Properties rather than null, and the exception is logged and not rethrown.
     */
    public static Properties getPropertiesFromAssets(Context context, String filePath) {
        Properties properties = null;
        InputStream inputStream = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                properties = new Properties();
                inputStream = context.getAssets().open(filePath);
                properties.load(inputStream);
            } else {
                YLog.d("[YPropertiesUtils] filePath is null : ");
            }
        } catch (Exception e) {
            YLog.d("[YPropertiesUtils] getProperties failed : " + filePath);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * Same contract as the asset loader, keyed by resource id: an id of 0 or below returns null,
     * while a failed open or load returns the Properties created just before it.
     */
    public static Properties getPropertiesFromRaw(Context context, int resId) {
        Properties properties = null;
        InputStream inputStream = null;
        try {
            if (resId > 0) {
                properties = new Properties();
                inputStream = context.getResources().openRawResource(resId);
                properties.load(inputStream);
            } else {
                YLog.d("[YPropertiesUtils] res not found : " + resId);
            }
        } catch (IOException e) {
            e.printStackTrace();
            YLog.d("[YPropertiesUtils] getPropertiesFromRaw failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * 从配置文件读取配置值
     *
     * @return 配置值
     */
    public String getBasicConfigValue(String key) {
        String value = null;
        if (gamesConfig == null) {
            YLog.d("[YPropertiesUtils] get error, yodo1properties is not init ...");
            return value;
        }
        value = gamesConfig.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            YLog.d("[YPropertiesUtils] property not found : " + key);
        }
        return value;
    }

    /**
     * 从Assets配置文件读取配置值
     *
     * @return 配置值
     */
    public String getBasicConfigValueFromAssets(Context context, String filePath, String key) {
        String value = null;
        if (assetsConfig == null) {
            // Loaded once; later calls reuse it whatever filePath they pass, unless the first load
            // returned null.
            assetsConfig = getPropertiesFromAssets(context, filePath);
        }
        value = assetsConfig.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            YLog.d("[YPropertiesUtils] property not found : " + key);
        }
        return value;
    }

    public void initProperties(Context context) {
        // Runs the lookup only while gamesConfig is null, so repeat calls do nothing once loaded
        // and a missing resource is looked up again next time.
        if (gamesConfig == null) {
            String filename = "drateno_games_config";
            int resId = YResource.raw(context, filename);
            if (resId > 0) {
                gamesConfig = getPropertiesFromRaw(context, resId);
            } else {
                YLog.d("[YPropertiesUtils] file is not find, filename : " + filename);
            }
        }
    }

    /**
     * 设置配置值
     */
    public boolean putBasicConfigValue(String key, String value) {
        if (gamesConfig == null) {
            YLog.d("[YPropertiesUtils] put error, yodo1properties is not init ...");
            return false;
        }
        // Properties is a Hashtable, so a null key or value throws NullPointerException here.
        gamesConfig.put(key, value);
        return true;
    }
}
