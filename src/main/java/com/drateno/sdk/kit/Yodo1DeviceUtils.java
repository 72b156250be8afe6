/*
 * Collects device identity and description values for the SDK and caches several of them in static
 * fields, so repeat calls are cheap. getDeviceId resolves a persistent id by trying, in turn,
 * preferences, an SD card file, the IMEI, the advertising id and a random UUID, and writes a newly
 * derived id back to storage. getGoogleAdId binds to the Play services advertising id service,
 * waits for the binder through AdvertisingConnection and reads the id with a raw Parcel
 * transaction in AdvertisingInterface. getDeviceInfo builds one JSON description from Build
 * fields, check and the network helpers, then reuses it.
 */
package com.drateno.sdk.kit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Yodo1DeviceUtils {
    /**
     * Volatile, so a value set on one thread is visible to others. The empty string means "not
     * resolved yet", which is why getDeviceId tests with isEmpty rather than for null.
     */
    private static volatile String deviceId = "";
    private static volatile String googleAdId = "";

    /**
     * Built once by getDeviceInfo under the class lock. Every later call returns the same mutable
     * instance.
     */
    private static JSONObject deviceInfo = null;
    /**
     * Set by the first check call that gets a non-null result, and never recomputed after that. A
     * null from getProp leaves it null, so the next call probes again.
     */
    public static String osVersion = null;

    public Yodo1DeviceUtils() {
    }

    private static String readStoredDeviceId(Context context) {
        return Yodo1SharedPreferences.getString(context, "user_device_id");
    }

    private static void storeDeviceId(Context context, String deviceId) {
        Yodo1SharedPreferences.put(context, "user_device_id", deviceId);
    }

    /**
     * Matches phoneType as a substring, so callers pass an upper-case string; for example,
     * "ABCHUAWEI" contains "HUAWEI" and reads ro.build.version.emui.
     */
    public static String check(String phoneType) {
        YLog.d("phoneType : " + phoneType);
        if (osVersion == null) {
            if (phoneType.contains("XIAOMI")) {
                osVersion = getProp("ro.miui.ui.version.name");
            } else if (phoneType.contains("HUAWEI")) {
                osVersion = getProp("ro.build.version.emui");
            } else if (phoneType.contains("OPPO")) {
                osVersion = getProp("ro.build.version.opporom");
            } else if (phoneType.contains("VIVO")) {
                osVersion = getProp("ro.vivo.os.version");
            } else if (phoneType.contains("SMARTISAN")) {
                osVersion = getProp("ro.smartisan.version");
            } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                osVersion = "FLYME";
            } else {
                // Any phone type not listed falls back to the build's incremental version string.
                osVersion = Build.VERSION.INCREMENTAL;
            }
        }
        return osVersion;
    }

    public static String getCountryCode(Context context) {
        if (context == null)
            return "";
        // The locale list API exists from N on, and entry 0 is the primary locale. Older releases
        // read the single deprecated locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            return context.getResources().getConfiguration().locale.getCountry();
        }
    }

    public static String getLanguageCode(Context context) {
        if (context == null)
            return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            return context.getResources().getConfiguration().locale.getLanguage();
        }
    }

    public static String getAndroidID(Context context) {
        if (context == null)
            return "";
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty secure setting becomes "", so callers never receive null.
        return TextUtils.isEmpty(androidID) ? "" : androidID;
    }

    /**
     * Resolution order: in-memory cache, shared preferences, the ".drateno" file on the SD card,
     * then IMEI, advertising id and finally a random UUID. A freshly generated id is written back
     * to preferences and the SD card so later runs reuse it.
     */
    public static String getDeviceId(Context context) {
        // Only a call made while the cache is empty runs the lookup. Later calls return the cached
        // value without touching storage.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readStoredDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                // The SD card file is read only when preferences held no value.
                deviceId = YFileUtils.readFilesFromSDCard(YFileUtils.YODO1FILE);
            }

            // A stored value that contains this marker is discarded and treated as missing, so a
            // new id is derived below.
            if (!TextUtils.isEmpty(deviceId) && deviceId.contains("openYodo1Log")) {
                deviceId = "";
            }

            if (TextUtils.isEmpty(deviceId)) {
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getIMEI(context);
                }

                if (TextUtils.isEmpty(deviceId)) {
                    try {
                        // getGoogleAdId throws on the main thread and when the Play store package
                        // is absent. Catching the exception here lets resolution fall through to
                        // the random UUID.
                        deviceId = getGoogleAdId(context);
                    } catch (Exception e) {
                        YLog.i("Yodo1DeviceUtils", e);
                    }
                }

                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                }

                // Only a newly derived id is written to preferences and the SD card. An id loaded
                // from storage skips this step.
                storeDeviceId(context, deviceId);
                YFileUtils.writeFilesToSDCard(deviceId, YFileUtils.YODO1FILE);
            }

            // Runs for stored and new ids alike, each time the cache was empty on entry.
            com.drateno.sdk.kit.store.YFileUtils.writeFileToExternalStore(context, deviceId, YFileUtils.YODO1FILE, false, null);
            YLog.i("Yodo1DeviceUtils", "deviceId:" + deviceId);
        }

        Log.d(YLog.getTAG(), "getDeviceId = " + deviceId);
        return deviceId;
    }

    public static String getGoogleAdId(Context context) {
        try {
            // A cached id returns at once on any thread, so the main-thread check applies only
            // until the first successful lookup.
            if (!TextUtils.isEmpty(googleAdId)) {
                return googleAdId;
            } else if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IllegalStateException("Cannot call in the main thread, You must call in the other thread");
            } else {
                try {
                    PackageManager pm = context.getPackageManager();
                    // Throws NameNotFoundException when the Play store package is not installed,
                    // which stops the lookup before any bind.
                    pm.getPackageInfo("com.android.vending", 0);
                } catch (Exception e) {
                    throw e;
                }

                AdvertisingConnection connection = new AdvertisingConnection();
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");

                try {
                    boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    if (!bound) {
                        // A failed bind still holds the connection until it is unbound.
                        context.unbindService(connection);
                        throw new IOException("Google Play connection failed");
                    } else {
                        String adId;
                        try {
                            // getBinder waits on the queue, with no timeout, until
                            // onServiceConnected delivers the binder.
                            AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
                            // The id is cached only on success. A failure leaves googleAdId empty,
                            // so the next call tries again.
                            googleAdId = adInterface.getId();
                            adId = googleAdId;
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            // Unbinding in finally releases the service whether getId succeeded or
                            // threw.
                            context.unbindService(connection);
                        }

                        return adId;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Throwable t) {
            // Rethrows the original throwable, checked ones included, so callers see
            // NameNotFoundException or IOException unchanged even though the method declares
            // neither.
            throw rethrowUnchecked(t);
        }
    }

    public static String getIMEI(Context context) {
        return Yodo1BaseUtils.getIMEI(context);
    }

    public static String getMacAddress(Context context) {
        // Any exception from the wifi lookup is caught, and the result keeps its empty default.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = "";
        try {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            YLog.d("getMacAddress", e);
        }
        return macAddress;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneVersion() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Synchronized so that concurrent first calls build a single object. The wifi and carrier
     * values are captured once and are not refreshed afterwards.
     */
    public static synchronized JSONObject getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new JSONObject();
            try {
                deviceInfo.put("platform", "Android");
                deviceInfo.put("originalSystemVersion", "" + Build.VERSION.SDK_INT);
                // BRAND and MANUFACTURER are joined and upper-cased to form the key that check
                // matches on; for example, brand "abc" and manufacturer "Def" give "ABCDEF".
                deviceInfo.put("osVersion", check((Build.BRAND + Build.MANUFACTURER).toUpperCase()));
                deviceInfo.put("deviceType", "" + Build.MODEL);
                deviceInfo.put("manufacturer", "" + Build.MANUFACTURER);
                // On API 24 and later, isWifiConnected reads a flag set by Yodo1NetWorkUtils.init,
                // so before init runs this records "false".
                deviceInfo.put("wifi", Yodo1NetWorkUtils.isWifiConnected(context) ? "true" : "false");
                deviceInfo.put("carrier", "" + Yodo1NetWorkUtils.getCellularOperatorType(context));

            } catch (JSONException e) {
                YLog.i("get device info exception ", e);
            }
        }
        return deviceInfo;
    }

    public static String getProp(String key) {
        BufferedReader reader = null;
        try {
            // Runs the getprop command and keeps only the first line of its output. The result is
            // null when nothing is printed or exec throws an IOException.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            // The reader is closed here and again in finally. Closing a BufferedReader twice has
            // no further effect.
            reader.close();
            return line;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so any
        // throwable passes through without a throws clause.
        throw (T) thrown;
    }

    /**
     * A minimal client for the advertising id binder. Each method writes the interface token,
     * sends a fixed transaction code and reads the reply.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder binder) {
            this.binder = binder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // readException rethrows a failure reported by the remote side before any reply
                // data is read.
                reply.readException();
                id = reply.readString();
            } finally {
                // Parcels come from a shared pool, so both are recycled in finally, even when the
                // transaction throws.
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limited;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(defaultHint ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                // Any non-zero reply int counts as limited; the hint is sent as 1 or 0.
                limited = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limited;
        }
    }

    /**
     * Passes the binder from the service callback to the thread calling getBinder, through a
     * one-slot queue.
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Marks that getBinder has run. A second call throws IllegalStateException, so each
         * connection serves one lookup.
         */
        boolean bound;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private AdvertisingConnection() {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the single slot is still full, so a second connect waits until
                // the first binder is taken.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                // take blocks the caller until onServiceConnected has queued a binder.
                return this.binderQueue.take();
            }
        }
    }
}
