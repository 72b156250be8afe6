/*
 * Forwards each incoming GCM broadcast to GcmIntentService in this app's package, so that service
 * does the handling.
 */
package com.zaldelix.zframework.pushes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaldelix.zframework.utils.ZLog;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ZLog.i("GcmBroadcastReceiver","Received GCM intent");
        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        // setComponent changes the received intent itself and returns it, so the service gets the
        // original action and extras.
        context.startService(intent.setComponent(comp));
        // Marks the ordered broadcast as handled successfully.
        setResultCode(Activity.RESULT_OK);
    }
}
