package com.zaldelix.zframework.pushes;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.zaldelix.zframework.utils.ZLog;

/**
 * Handles the push intents GcmBroadcastReceiver forwards: a registration id goes to the engine,
 * a message becomes a notification.
 */
public class GcmIntentService extends IntentService {
    private static final String TAG = "GcmIntentService";

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String regId = intent.getStringExtra("registration_id");
        if (regId != null) {
            ZLog.i(TAG, "Registration id received");
            ZPushesGCM.pushRegIdReceived(regId);
            return;
        }
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            ZLog.i(TAG, "Registration without id: " + intent.getStringExtra("error"));
            return;
        }
        // Messages carry no type or "gcm"; "deleted_messages" and "send_error" show nothing.
        String type = intent.getStringExtra("message_type");
        Bundle extras = intent.getExtras();
        if (extras != null && (type == null || "gcm".equals(type))) {
            ZPushes.sendNotification(this, extras);
        }
    }
}
