package com.zaldelix.zframework.pushes;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zaldelix.EngineOutput;
import com.zaldelix.ctr2.CTR2Activity;
import com.zaldelix.zframework.ZView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushesTest {
    private Application app;

    @Before
    public void clear() {
        EngineOutput.clear();
        app = RuntimeEnvironment.getApplication();
    }

    private List<Notification> notifications() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void scheduledPushBecomesANotificationThatOpensTheGame() throws Exception {
        ZView view = Robolectric.buildActivity(CTR2Activity.class).setup().get().view;
        ZPushesLocalScheduler scheduler = (ZPushesLocalScheduler) view.jniManager.get("pushesLocalScheduler");
        scheduler.schedule(5, "Om Nom misses you", 60, false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();

        alarm.operation.send();
        Notification notification = notifications().get(0);
        assertEquals("Om Nom misses you", shadowOf(notification).getContentText());
        assertEquals(app.getResources().getIdentifier("icon", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CTR2Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals(5, tap.getIntExtra("requestCode", -1));

        scheduler.cancel(5);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void remoteMessageIsShownAndRegistrationIdGoesToTheEngine() {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New levels!"));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        }

        assertEquals(1, notifications().size());
        assertEquals("New levels!", shadowOf(notifications().get(0)).getContentText());
        assertTrue(EngineOutput.await("pushRegIdReceived(reg-42)"));
    }
}
