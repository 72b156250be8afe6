/*
 * Builds and posts a status-bar notification from a Bundle of push or local-alarm extras.
 * sendNotification takes the title, text, sound flag and a "p" code from the bundle through the
 * private lookup helpers. The helpers match keys case-insensitively and fall back to an empty
 * value or a default when a key is absent. Tapping the notification starts the app's launch
 * activity with the code and requestCode attached.
 */
package com.zaldelix.zframework.pushes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zaldelix.zframework.utils.ZLog;

import java.util.Date;

public class ZPushes {
    public static final String SOUNDS_KEY = "playSounds";
    private static final String TAG = "ZPushes";
    /**
     * A "p" value is kept only if it is longer than this, so a 5-character value is ignored and a
     * 6-character one is used.
     */
    private static final Integer pCodeLength = 5;

    public static void sendNotification(Context context, Bundle extra) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();

        // Extracting message title and text
        CharSequence contentTitle = getMessageTitle(extra);
        // An absent or empty title falls back to the application label. For example, a bundle
        // holding only "message" shows the app name as its title.
        if (contentTitle == null || contentTitle.length() == 0) {
            contentTitle = getApplicationName(context);
        }
		CharSequence tickerText = ZPushes.getMessageText(extra);
    	// The same text serves as both ticker and body.
    	CharSequence contentText = tickerText;

    	// Creating intent and notification message
        Intent notificationIntent = ZPushes.getLaunchIntent(context);
        notificationIntent.putExtra("p", getCode(extra));
        // Local alarms carry their scheduling id here. Pushes without one get -1.
        notificationIntent.putExtra("requestCode", extra.getInt("requestCode", -1));
        // Casting the millisecond time to int keeps only the low 32 bits, so the value can be
        // negative. It is used as both the PendingIntent request code and the notification id, so
        // notifications posted in different milliseconds get separate slots and do not replace
        // each other.
        int requestCode = (int)(new Date()).getTime();
        PendingIntent contentIntent = PendingIntent.getActivity(context,
            requestCode,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        // The small icon is looked up by the resource name "icon" among the app's drawables.
        // getIdentifier returns 0 when there is no such resource.
        builder.setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()));
        builder.setContentIntent(contentIntent);
		builder.setTicker(tickerText);
        builder.setContentText(contentText);
        builder.setContentTitle(contentTitle);
        builder.setWhen(when);
		builder.setAutoCancel(true);
        // Lights are always set. Sound is added unless the bundle's playSounds flag is false.
        builder.setDefaults(shouldPlaySounds(extra) ? Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND : Notification.DEFAULT_LIGHTS);
        nm.notify(requestCode, builder.build());
    }
	
	/**
	 * Scans every key for one equal to "p" ignoring case, and the last qualifying match in
	 * iteration order wins. A non-string or missing value makes getString return null, and the
	 * length call then throws; that exception is caught here and yields an empty code.
	 */
	private static CharSequence getCode(Bundle extra) {
		String code = "";
		try {
			for (String key : extra.keySet()) {
				if (key.compareToIgnoreCase("p") == 0 && extra.getString(key).length() > pCodeLength) {
					code = extra.getString(key);
				}
			}
		} catch (NullPointerException e) {
			return "";
		}
		
		return code;
	}

    /**
     * Defaults to true, so sound plays when the flag is missing. Note that getBoolean returns
     * false for a value of another type.
     */
    private static boolean shouldPlaySounds(Bundle extra) {
        boolean playSounds = true;
        try {
            if (extra.keySet().contains(SOUNDS_KEY)) {
                playSounds = extra.getBoolean(SOUNDS_KEY);
            }
        } catch (Exception e) {
            // keep the default
        }

        return playSounds;
    }

    /**
     * Returns the first non-empty "payload", non-null "message" or non-null "content" value met
     * while iterating the keys. Bundle key order is not defined, so iteration order, not the order
     * of these checks, decides which key wins. With no match the result is an empty string.
     */
    private static CharSequence getMessageText(Bundle extra) {
        CharSequence contentText;
        try {
            for (String key : extra.keySet()) {
                if ((key.compareToIgnoreCase("payload") == 0)) {
                    String value = extra.getString(key);
                    if (value != null && value.length() > 0) {
                        ZLog.d(TAG,String.format("onMessage: %s = %s", key, value));
                        return value;
                    }
                }
                if ((key.compareToIgnoreCase("message") == 0)) {
                    contentText = extra.getString(key);
                    if (contentText != null) {
                        return contentText;
                    }
                }
                if ((key.compareToIgnoreCase("content") == 0)) {
                    contentText = extra.getString(key);
                    if (contentText != null) {
                        return contentText;
                    }
                }
            }
        } catch (NullPointerException e) {
            return "";
        }
        return "";
    }

    /**
     * Returns the first non-empty value under a key equal to "title" ignoring case, otherwise an
     * empty string. sendNotification replaces an empty result with the app name.
     */
    private static CharSequence getMessageTitle(Bundle extra) {
        CharSequence contentTitle;
        try {
            for (String key : extra.keySet()) {
                if ((key.compareToIgnoreCase("title") == 0)) {
                    contentTitle = extra.getString(key);
                    if (contentTitle != null && contentTitle.length()>0) {
                        return contentTitle;
                    }
                }
            }
        } catch (NullPointerException e) {
            return "";
        }
        return "";
    }

    private static String getApplicationName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // Falls back to "(unknown)" when the package lookup fails.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }

    /**
     * Resolves the activity the launcher would start for this package.
     */
    private static Intent getLaunchIntent(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName);
    }
}
