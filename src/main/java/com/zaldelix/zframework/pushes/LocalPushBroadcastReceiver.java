/*
 * Receives the alarm broadcasts that ZPushesLocalScheduler registers and passes their extras
 * (message, requestCode, sound flag) to ZPushes, which posts them as a notification.
 */
package com.zaldelix.zframework.pushes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldelix.zframework.utils.ZLog;

public class LocalPushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ZLog.i("LocalPushBroadcastReceiver", "Received LocalPush intent");
        ZPushes.sendNotification(context, intent.getExtras());
    }
}
