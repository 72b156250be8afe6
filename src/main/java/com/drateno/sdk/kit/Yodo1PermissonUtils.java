/*
 * Answers and requests Android runtime permissions, mostly by delegating to Yodo1BaseUtils, with a
 * fixed default set made of phone-state and external-storage permissions. The array overload of
 * hasPermission and requestPermisson work together: the latter requests the whole default set only
 * when at least one entry is not yet granted, and only on API 23 or later.
 */
package com.drateno.sdk.kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drateno.sdk.base.android.Yodo1BaseUtils;
import com.drateno.sdk.kit.app.YAppUtils;

@Deprecated
public class Yodo1PermissonUtils {

    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Request code sent with the default set, so the Activity's permission-result callback can
     * recognise this request by it.
     */
    private static int requestCode = 10086;
    private static String [] permissions = new String[]{
            READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean checkSelfPermission(Context context, String permission) {
        return Yodo1BaseUtils.checkSelfPermission(context, permission);
    }

    /**
     * Asks PackageManager directly whether the package holds the permission, instead of going
     * through Yodo1BaseUtils; any result other than PERMISSION_GRANTED gives false.
     */
    public static boolean hasPermission(Context context, String permission){
        int res = context.getPackageManager().checkPermission(permission, YAppUtils.getPackageName(context));
        if (res == PackageManager.PERMISSION_GRANTED) return true;
        return false;
    }


    /**
     * Stops at the first permission that is not granted; an empty array gives true.
     */
    public static boolean hasPermission(Context context, String [] permissions){
        for (String permission:permissions){
            if(!Yodo1BaseUtils.checkSelfPermission(context, permission)){
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissionForManifest(Context context, String [] permissions){
        for (String permission:permissions){
            PackageManager pm = context.getPackageManager();
            int res = pm.checkPermission(permission, context.getPackageName());
            if (res != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, String [] permissions, int requestCode){
        Yodo1BaseUtils.requestPermission(activity, permissions, requestCode);
    }

    /**
     * 动态申请权限方法
     */
    public static void requestPermisson(Activity activity){
        // Runtime permissions exist only from Android M, so older versions skip the request
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!hasPermission(activity,permissions)){
                Yodo1BaseUtils.requestPermission(activity, permissions, requestCode);
            }
        }
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Yodo1BaseUtils.shouldShowRequestPermissionRationale(activity, permission);
    }

}
