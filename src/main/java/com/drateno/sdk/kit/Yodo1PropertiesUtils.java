/*
 * Loads java.util.Properties files from assets or raw resources and keeps two lazily loaded sets
 * in a process-wide singleton. initProperties must run before getBasicConfigValue or
 * putBasicConfigValue, which otherwise log and return null or false; it loads the raw resource
 * named drateno_games_config once. The assets set is loaded on the first
 * getBasicConfigValueFromAssets call from whatever path that call passes, and later calls reuse it
 * whatever path they pass.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@Deprecated
public class Yodo1PropertiesUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Yodo1PropertiesUtils instance;
    private Properties configProperties;
    private Properties assetsProperties;

    private Yodo1PropertiesUtils() {

    }

    public static Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    /**
     * Returns null for an empty path; if opening or parsing fails, it returns the Properties
     * already created, which may be empty, and only logs the path.
     */
    public static Properties getPropertiesFromAssets(final Context context, final String filePath) {
        Properties properties = null;
        InputStream stream = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                properties = new Properties();
                stream = context.getAssets().open(filePath);
                properties.load(stream);
            } else {
                YLog.d("[Yodo1PropertiesUtils] filePath is null : ");
            }
        } catch (Exception e) {
            YLog.d("[Yodo1PropertiesUtils] getProperties failed : " + filePath);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static Properties getPropertiesFromRaw(final Context context, final int res) {
        Properties properties = null;
        InputStream stream = null;
        try {
            // Resource ids of zero or less are treated as missing, so null is returned without
            // touching Resources; an unknown positive id raises an unchecked exception that the
            // second catch swallows, leaving an empty Properties to be returned.
            if (res > 0) {
                properties = new Properties();
                stream = context.getResources().openRawResource(res);
                properties.load(stream);
            } else {
                YLog.d("[Yodo1PropertiesUtils] res not found : " + res);
            }
        } catch (IOException e) {
            e.printStackTrace();
            YLog.d("[Yodo1PropertiesUtils] getPropertiesFromRaw failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public String getBasicConfigValue(String key) {
        String value = null;
        if (configProperties == null) {
            YLog.d("[Yodo1PropertiesUtils] get error, yodo1properties is not init ...");
        } else {
            value = configProperties.getProperty(key);
            // An empty string counts as not found for logging, but it is still returned as is.
            if (TextUtils.isEmpty(value)) {
                YLog.d("[Yodo1PropertiesUtils] property not found : " + key);
            }
        }
        return value;
    }

    public String getBasicConfigValueFromAssets(Context context, String filePath, String key) {
        if (assetsProperties == null) {
            // Loaded only once; filePath is ignored on later calls, so one instance serves a
            // single assets file.
            assetsProperties = getPropertiesFromAssets(context, filePath);
        }
        String value = assetsProperties.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            YLog.d("[Yodo1PropertiesUtils] property not found : " + key);
        }
        return value;
    }

    public void initProperties(final Context context) {
        // Repeated calls do nothing once the config is loaded.
        if (configProperties == null) {
            int res = RR.raw(context, "drateno_games_config");
            if (res > 0) {
                configProperties = getPropertiesFromRaw(context, res);
            } else {
                YLog.d("[Yodo1PropertiesUtils] file is not find, filename : drateno_games_config");
            }
        }
    }

    public boolean putBasicConfigValue(String key, String value) {
        if (configProperties == null) {
            YLog.d("[Yodo1PropertiesUtils] put error, is not init ...");
            return false;
        } else {
            // Changes only the in-memory copy; the raw resource itself is read-only, so the value
            // lasts until the process ends.
            configProperties.put(key, value);
            return true;
        }
    }

}
