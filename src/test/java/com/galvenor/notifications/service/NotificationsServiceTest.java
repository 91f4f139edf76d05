/*
 * Drives NotificationsService, the service for lower API levels, by handing its intents straight
 * to onHandleIntent. The first test checks that add commands set elapsed-time wake-up alarms 60000
 * ms ahead and that a remove command cancels one. It also checks that firing the remaining alarm,
 * then running the queued jobs with runJobs, leads to the notification being shown. The second
 * test checks that a notification without a title is skipped without blocking the next one, that a
 * channel exists for the one shown, and that destroying the service lets its worker thread end.
 */
package com.galvenor.notifications.service;

import static com.galvenor.notifications.NotificationsServiceWrapperTest.posted;
import static com.galvenor.notifications.NotificationsServiceWrapperTest.runJobs;
import static com.galvenor.notifications.NotificationsServiceWrapperTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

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
        // once has no repeats and repeating has 2; add gives both a 60000 ms delay and a 60000 ms
        // interval.
        service.onHandleIntent(add(context, "once", "once title", 60000, 0));
        service.onHandleIntent(add(context, "repeating", "repeating title", 60000, 2));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
            // Each trigger must equal the current elapsed realtime plus the 60000 ms delay, so the
            // alarms must be set on the elapsed clock.
            assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
        }

        // The remove intent carries only the name, built with the one-argument CustomNotification
        // constructor.
        service.onHandleIntent(CustomNotificationFactory.createIntentForNotification(
                new CustomNotification("repeating"), new RemoveNotificationIntent(context)));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Sends the remaining alarm's PendingIntent, then idles the main looper and runs the due
        // jobs, the steps that lead to once being posted.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runJobs(1000);
        assertEquals("once title", title(posted("once")));
    }

    @Test
    public void sweepSkipsANotificationMissingResourcesAndDestroyEndsTheWorker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<NotificationsService> controller = Robolectric.buildService(NotificationsService.class).create();
        NotificationsService service = controller.get();
        service.onHandleIntent(new ActivateServiceIntent(context));
        service.onHandleIntent(add(context, "bad", "", 0, 0)); // no title: it can't be built
        service.onHandleIntent(add(context, "now", "now title", 0, 0));
        assertNull(posted("bad"));
        assertEquals("now title", title(posted("now")));
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(posted("now").getChannelId()));

        // Reads the private mServiceLooper field to reach the worker thread; the join waits up to
        // 5000 ms for that thread to end after destroy.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        controller.destroy();
        worker.getThread().join(5000);
        assertFalse(worker.getThread().isAlive());
    }

    private static Intent add(Context context, String name, String title, long time, int repeats) {
        // Builds an add intent for a notification with the given name, title, delay and repeat
        // count, plus the text "message", a 60000 ms interval and the test's small icon.
        return CustomNotificationFactory.createIntentForNotification(new CustomNotification(name, title,
                "message", "", true, time, 0, repeats, 60000, "ic_stat_notify_msg", null, null, 0),
                new AddNotificationIntent(context));
    }
}
