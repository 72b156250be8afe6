/*
 * Checks at runtime that the app's manifest and classpath contain the components, meta-data,
 * permissions and library classes a caller lists. Each entry is logged under one tag: at info
 * level as VERIFIED or at error level as MISSING. The validate methods check every entry without
 * stopping at the first failure and return true only if all pass, so an empty list returns true.
 * The get*Class methods only log and return nothing.
 */
package com.drateno.sdk.kit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ValidateUtils {

    private static final String Yodo1IntegrationHelperTag = "Yodo1IntegrationHelper";

    /**
     * Verified names go to the info log and missing ones to the error log, so missing entries
     * stand out in filtered logcat.
     */
    private static void logResult(String name, boolean verified) {
        if (verified) {
            Log.i(Yodo1IntegrationHelperTag, name + " - VERIFIED");
        } else {
            Log.e(Yodo1IntegrationHelperTag, name + " - MISSING");
        }
    }

    /**
     * Logs whether className exactly equals the name of a declared activity. Names are compared as
     * stored, so className must be the fully qualified class name.
     */
    public static final void getActivitiesClass(Context context, String className) {

        PackageManager pm;
        pm = null;

        try {
            pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo info : packageInfo.activities) {
                    if (info.name.equals(className)) {
                        logResult(className, true);
                        return;
                    }
                }
            }
            logResult(className, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like getActivitiesClass but over declared receivers, which PackageManager also
     * describes with ActivityInfo. The match is an exact comparison against the fully qualified
     * name.
     */
    public static final void getReceiverClass(Context context, String className) {
        PackageManager pm;
        pm = null;

        try {
            pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (packageInfo.receivers != null) {
                for (ActivityInfo info : packageInfo.receivers) {
                    if (info.name.equals(className)) {
                        logResult(className, true);
                        return;
                    }
                }
            }
            logResult(className, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getActivitiesClass but over declared services, matching className exactly against
     * ServiceInfo.name.
     */
    public static final void getServiceClass(Context context, String className) {
        PackageManager pm;
        pm = null;

        try {
            pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (packageInfo.services != null) {
                for (ServiceInfo info : packageInfo.services) {
                    if (info.name.equals(className)) {
                        logResult(className, true);
                        return;
                    }
                }
            }
            logResult(className, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name is loaded with Class.forName and turned into an explicit intent. The entry counts
     * as present only if queryIntentActivities resolves at least one activity with
     * MATCH_DEFAULT_ONLY, so a declared activity with no matching default filter is reported
     * missing.
     */
    public static boolean validateActivities(Activity activity, List<String> activities) {
        PackageManager pm = activity.getPackageManager();
        boolean validate = true;
        for (String className : activities) {
            try {
                Class<?> componentClass = Class.forName(className);
                Intent intent = new Intent(activity, componentClass);
                List<ResolveInfo> lst = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (lst.size() > 0) {
                    logResult(className, true);
                } else {
                    logResult(className, false);
                    validate = false;
                }
            } catch (ClassNotFoundException e) {
                logResult(className, false);
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Same scheme as validateActivities, resolving each explicit intent with
     * queryBroadcastReceivers.
     */
    public static boolean validateBroadcastReceivers(Activity activity, List<String> broadcastReceivers) {
        PackageManager pm = activity.getPackageManager();
        boolean validate = true;
        for (String className : broadcastReceivers) {
            try {
                Class<?> componentClass = Class.forName(className);
                Intent intent = new Intent(activity, componentClass);
                List<ResolveInfo> lst = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (lst.size() > 0) {
                    logResult(className, true);
                } else {
                    logResult(className, false);
                    validate = false;
                }
            } catch (ClassNotFoundException e) {
                logResult(className, false);
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Same scheme, resolving through queryIntentContentProviders. Lint's newer-API check is
     * suppressed for that call.
     */
    @SuppressLint("NewApi")
    public static boolean validateContentProviders(Activity activity, List<String> contentProviders) {
        boolean validate = true;
        PackageManager pm = activity.getPackageManager();
        for (String className : contentProviders) {
            try {
                Class<?> componentClass = Class.forName(className);
                Intent intent = new Intent(activity, componentClass);
                List<ResolveInfo> lst = pm.queryIntentContentProviders(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (lst.size() > 0) {
                    logResult(className, true);
                } else {
                    logResult(className, false);
                    validate = false;
                }
            } catch (ClassNotFoundException e) {
                logResult(className, false);
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Each pair's first value is the class name that is loaded, and its second is the label that
     * is logged. For example, ("a.B", "Lib") logs "Lib - VERIFIED" if a.B loads.
     */
    public static boolean validateExternalLibraries(ArrayList<Pair<String, String>> externalLibraryClasses) {
        boolean validate = true;
        for (Pair<String, String> external : externalLibraryClasses) {
            try {
                Class.forName(external.first);
                logResult(external.second, true);
            } catch (ClassNotFoundException e) {
                logResult(external.second, false);
                validate = false;
            }
        }
        return validate;
    }

    /**
     * The result starts false, so failing to read the application info returns false without
     * logging any entry.
     */
    public static boolean validateMetaData(Activity activity, List<String> metaData) {
        boolean validate = false;
        try {
            ApplicationInfo application = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            validate = true;
            for (String data : metaData) {
                // A missing key makes get() return null; it is logged as missing like an empty one.
                if (application.metaData.get(data) != null && !TextUtils.isEmpty(application.metaData.get(data).toString())) {
                    logResult(data, true);
                } else {
                    validate = false;
                    logResult(data, false);
                }
            }
        } catch (Exception e) {
            validate = false;
        }
        return validate;
    }

    /**
     * Only PERMISSION_GRANTED for this package counts; any other return from checkPermission is
     * logged as missing.
     */
    public static boolean validatePermissions(Activity activity, List<String> permissions) {
        boolean validate = true;
        PackageManager pm = activity.getPackageManager();
        for (String permission : permissions) {
            int hasPerm = pm.checkPermission(permission, activity.getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                logResult(permission, true);
            } else {
                logResult(permission, false);
                validate = false;
            }
        }
        return validate;
    }


    /**
     * Same scheme as validateActivities, resolving each explicit intent with queryIntentServices.
     */
    public static boolean validateServices(Activity activity, List<String> services) {
        boolean validate = true;
        PackageManager pm = activity.getPackageManager();
        for (String className : services) {
            try {
                Class<?> componentClass = Class.forName(className);
                Intent intent = new Intent(activity, componentClass);

                List<ResolveInfo> lst = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (lst.size() > 0) {
                    logResult(className, true);
                } else {
                    logResult(className, false);
                    validate = false;
                }
            } catch (ClassNotFoundException e) {
                logResult(className, false);
                validate = false;
            }
        }
        return validate;
    }
}
