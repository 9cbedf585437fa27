/*
 * Works through Robolectric's shadows of AlarmManager and NotificationManager. A boot input must
 * schedule exactly one alarm; the update service is then started by hand, its notifications are
 * counted per Type, and one is opened through the Device.
 */
package com.brimevo.divantv.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

/** Boot schedules the update; the update posts notifications; a notification opens its item. */
public class RecommendationsTest extends JobTest {

    @Test
    public void bootSchedulesUpdateWhichPostsNotificationsThatOpenTheItem() throws Exception {
        Device d = new Device();
        d.launch();
        Context app = RuntimeEnvironment.getApplication();
        d.input("boot");
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // There must be exactly one alarm, and its PendingIntent must name
        // UpdateRecommendationsService, so boot schedules the update and nothing else.
        assertEquals(1, alarms.size());
        assertEquals(UpdateRecommendationsService.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());

        // The alarm is never fired; the service is built and its onStartJob is called with null
        // params, and the blank input after it lets time pass so its work can post.
        Robolectric.buildService(UpdateRecommendationsService.class).create().get().onStartJob(null);
        d.input(" ");
        List<Notification> posted =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Type type : Type.values()) {
            // Notifications are grouped by the Type's name, and each group must hold exactly
            // MAX_NOTIF_COUNT_EACH_TYPE of them.
            assertEquals(type.name(), RecommendationsFactory.MAX_NOTIF_COUNT_EACH_TYPE,
                    posted.stream().filter(n -> type.name().equals(n.getGroup())).count());
        }

        Notification channel = posted.stream().filter(n -> Type.CHANNEL.name().equals(n.getGroup())).findFirst().get();
        // open takes a 1-based position in the posted list, hence indexOf plus one.
        d.input("open " + (posted.indexOf(channel) + 1));
        d.input("up"); // the playing channel hides its controls; a key shows them
        String screen = d.screen();
        assertTrue(screen, screen.startsWith("[PlaybackActivity]")
                && screen.contains(channel.extras.getString(Notification.EXTRA_TITLE)));
    }
}
