/*
 * Schedules and cancels local notifications by setting one-shot AlarmManager alarms that broadcast
 * to LocalPushBroadcastReceiver. The caller's id doubles as the PendingIntent request code, so
 * scheduling the same id again replaces the earlier alarm.
 */
package com.zaldelix.zframework.pushes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ZPushesLocalScheduler {
    private Context context;
    public ZPushesLocalScheduler(Context c) {
        context = c;
    }

    public void schedule(int id, String message, int delaySeconds, boolean sounds) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, delaySeconds);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), createSender(id, message, sounds));
    }

    public void cancel(int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so this rebuilt intent with a null message still
        // matches the scheduled one.
        am.cancel(createSender(id, null, false));
    }

    private PendingIntent createSender(int id, String message, boolean sounds) {
        Intent intent = new Intent(context, LocalPushBroadcastReceiver.class);
        if (message != null) {
            intent.putExtra("message", message);
        }

        intent.putExtra("requestCode", id);
        intent.putExtra(ZPushes.SOUNDS_KEY, sounds);
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with this id.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
