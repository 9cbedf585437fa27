/*
 * Broadcast receiver that, once the device finishes booting, schedules an alarm that starts
 * UpdateRecommendationsService about every hour.
 */
package com.brimevo.divantv.recommendations;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import timber.log.Timber;

public class BootupActivity extends BroadcastReceiver {

    // wait some time before doing the first update
    private static final long INITIAL_DELAY = 10000;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action not ending in the boot-completed action is ignored.
        if (intent.getAction().endsWith(android.content.Intent.ACTION_BOOT_COMPLETED)) {
            scheduleRecommendationUpdate(context);
        }

    }

    private void scheduleRecommendationUpdate(Context context) {
        Timber.d("Scheduling recommendations update");
        final AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and no flags: a later call with an equal Intent gets the same
        // PendingIntent, so scheduling again replaces the earlier alarm instead of adding one.
        final PendingIntent alarmIntent =
                PendingIntent.getService(context,
                        0,
                        new Intent(context, UpdateRecommendationsService.class),
                        0);
        // Elapsed-realtime wakeup times count from boot, so the first trigger is at 10 seconds of
        // uptime, or as soon as allowed if that point has passed. Being inexact, the hourly
        // repeats may be shifted to batch with other alarms.
        scheduler.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                INITIAL_DELAY,
                DateUtils.HOUR_IN_MILLIS,
                alarmIntent);
    }
}
