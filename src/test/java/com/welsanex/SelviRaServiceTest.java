/*
 * Tests SelviRaService through check, which writes when the last gift was given and the app
 * process's importance, then starts the service once. Within 24 hours the counter stays put. Past
 * 24 hours, the counter wraps from the final day to 0, and a notification is shown only when the
 * app isn't in the foreground. A second test checks that the boot receiver sets an alarm whose
 * firing starts the service.
 */
package com.welsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SelviRaServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Runs one check, the last gift given hoursAgo, with the app's own process at this importance. */
    private void check(long hoursAgo, int importance) {
        // Converts hoursAgo to milliseconds; for example, 25 hours gives 25 × 3600 × 1000 =
        // 90000000 ms before now.
        prefs.edit().putLong("DR_lastdispatched", System.currentTimeMillis() - hoursAgo * 3600 * 1000)
                .putBoolean("DR_giftdelivered", true).commit();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        // The shadow ActivityManager reports a single process, this app's, at the given
        // importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(SelviRaService.class).create().startCommand(0, 1);
    }

    @Test
    public void after24HoursCounterWrapsAndNotifiesWhenNotInFront() {
        prefs.edit().putInt("DR_dailyCounter", 4).putInt("DR_finalday", 4).commit();

        check(23, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(4, prefs.getInt("DR_dailyCounter", -1));
        assertEquals(0, nm.getActiveNotifications().length);

        // Past 24 hours with the counter at the final day 4, the counter wraps to 0 and
        // DR_actualgift holds 4.
        check(25, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(0, prefs.getInt("DR_dailyCounter", -1));
        assertEquals(4, prefs.getInt("DR_actualgift", -1));
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals("Day 1 gift", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(nm.getNotificationChannel(notification.getChannelId()));

        nm.cancelAll();
        // The same 25-hour check with the app in the foreground moves the counter from 0 to 1 but
        // shows no notification.
        check(25, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertEquals(1, prefs.getInt("DR_dailyCounter", -1));
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void bootAlarmStartsTheService() {
        new DailyRewardBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm the receiver set, then idles the main looper so the started service is
        // recorded.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelviRaService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
