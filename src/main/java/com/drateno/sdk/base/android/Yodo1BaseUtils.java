/*
 * Static helpers that wrap Android support-library calls for runtime permissions, notifications
 * and FileProvider URIs, plus a device identifier lookup. The class is an eagerly created
 * singleton, but every method is static, so callers do not need the instance. getIMEI relies on
 * checkSelfPermission. It returns an empty string whenever the permission is missing or any step
 * throws.
 */
package com.drateno.sdk.base.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Yodo1BaseUtils {

	private static Yodo1BaseUtils instance = new Yodo1BaseUtils();

	private Yodo1BaseUtils() {

	}

	public static Yodo1BaseUtils getInstance() {
		return instance;
	}

	/**
	 * Returns a fixed version string; nothing is looked up at run time.
	 */
	public static String getSupportAndroidXVersion() {
		return "1.0.2";
	}

	public static void requestPermission(Activity context, String[] permission, int requestCode) {
		ActivityCompat.requestPermissions(context, permission, requestCode);
	}

	public static boolean checkSelfPermission(Context context, String permission) {
		return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	public static Notification getNotification(Context context, Intent intent, PendingIntent pendingIntent, String channelID) {
		NotificationCompat.Builder mBuilder = null;
		// API 26 and above require a notification channel, so channelID is used only there; on
		// older versions it is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			mBuilder = new NotificationCompat.Builder(context, channelID);
		} else {
			mBuilder = new NotificationCompat.Builder(context);
		}
		// Icons and texts come from the Intent extras "smallicon", "icon", "title" and "msg"; a
		// missing icon extra becomes resource id 0.
		mBuilder.setSmallIcon(intent.getIntExtra("smallicon", 0)); // 设置顶部状态栏的小图标
		mBuilder.setContentTitle(intent.getStringExtra("title"));// 设置通知栏标题
		mBuilder.setContentText(intent.getStringExtra("msg")); // 设置通知栏显示内容
		mBuilder.setTicker(intent.getStringExtra("title")); // 通知首次出现在通知栏，带上升动画效果的
		mBuilder.setAutoCancel(true);// 点击通知后自动清除
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);// 设置使用系统默认的声音
		mBuilder.setWhen(System.currentTimeMillis());// 通告时间
		mBuilder.setNumber(1);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), intent.getIntExtra("icon", 0)));// 设置下拉列表里的大图标
		return mBuilder.build();
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}

	@Deprecated
	@SuppressLint("MissingPermission")
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			if (checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Above API 28 the telephony device ID is not read at all; ANDROID_ID is returned
				// in its place.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
					imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}else {
					if (telephonyManager != null) {
						String deviceId = telephonyManager.getDeviceId();
						try {
							// Empty IDs and the zero-only placeholder values listed here become an
							// empty string, so callers get either a usable ID or "".
							if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)
									&& !"000000000000000".equals(deviceId)) {
								imei = deviceId;
							} else {
								imei = "";
							}
						} catch (Exception e) {
							imei = "";
						}
					}
				}

			} else {
				Log.e("Yodo1BaseUtils", "Android Support ：没READ_PHONE_STATE权限,无法读取IMEI");
			}
		} catch (Exception e) {
			imei = "";
		}
		return imei;
	}
}
