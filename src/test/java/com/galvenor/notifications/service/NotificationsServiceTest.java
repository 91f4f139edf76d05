package com.galvenor.notifications.service;

import static com.galvenor.notifications.NotificationsServiceWrapperTest.posted;
import static com.galvenor.notifications.NotificationsServiceWrapperTest.runJobs;
import static com.galvenor.notifications.NotificationsServiceWrapperTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galvenor.notifications.common.CustomNotification;
import com.galvenor.notifications.common.CustomNotificationFactory;
import com.galvenor.notifications.common.intent.ActivateServiceIntent;
import com.galvenor.notifications.common.intent.AddNotificationIntent;
import com.galvenor.notifications.common.intent.ConfigureServiceIntent;
import com.galvenor.notifications.common.intent.RemoveNotificationIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The service used below API 26: the same commands, with alarms instead of jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galvenor.notifications")
public class NotificationsServiceTest {

    @Test
    public void commandsSetAlarmsThatShowThroughThePublisher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSystemClock.simulateDeepSleep(Duration.ofHours(1)); // elapsed time no longer equals the wall clock
        NotificationsService service = Robolectric.buildService(NotificationsService.class).create().get();
        service.onHandleIntent(new ConfigureServiceIntent(context, true, true));
        service.onHandleIntent(new ActivateServiceIntent(context));
        service.onHandleIntent(add(context, "once", 0));
        service.onHandleIntent(add(context, "repeating", 2));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
            assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
        }

        service.onHandleIntent(CustomNotificationFactory.createIntentForNotification(
                new CustomNotification("repeating"), new RemoveNotificationIntent(context)));
        assertEquals(1, alarms.getScheduledAlarms().size());

        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runJobs(1000);
        assertEquals("once title", title(posted("once")));
    }

    private static Intent add(Context context, String name, int repeats) {
        return CustomNotificationFactory.createIntentForNotification(new CustomNotification(name, name + " title",
                "message", "", true, 60000, 0, repeats, 60000, "ic_stat_notify_msg", null, null, 0),
                new AddNotificationIntent(context));
    }
}
