package com.zaldelix.zframework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about the installed application and the device.
 */
public class ZSystemInfo {
    private Context context;

    public ZSystemInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The versionName of the package, or "" when the package is not found.
     */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Two-letter language of the device. Portuguese is reported as "br", the key the game's texts
     * are stored under.
     */
    public static String getLocaleStatic() {
        String language = Locale.getDefault().getLanguage();
        return "pt".equals(language) ? "br" : language;
    }
}
