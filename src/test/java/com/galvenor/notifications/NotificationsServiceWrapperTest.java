/*
 * Tests the static notification API of NotificationsServiceWrapper on the job-based path.
 * Notifications are added, removed and linked by dependency. runJobs then plays the job scheduler,
 * taking pending jobs from JobScheduler and handing them to NotificationsJobService. The helpers
 * posted and title read back what was shown through NotificationManager and the notification's own
 * content view, and other tests in the package reuse them. Each test starts from an initialised
 * wrapper with the service active.
 */
package com.galvenor.notifications;

import static com.galvenor.notifications.NotificationsServiceWrapper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvenor.notifications.Jobs.Util;
import com.galvenor.notifications.common.intent.StartServiceAfterReboot;
import com.galvenor.notifications.service.NotificationsJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galvenor.notifications") // its clock is Robolectric's
public class NotificationsServiceWrapperTest {

    /**
     * Name of the drawable resource used as the small icon; the refusal test swaps it for a name
     * that has no resource.
     */
    private static final String ICON = "ic_stat_notify_msg";

    @Before
    public void initAndActivate() {
        init(Robolectric.buildActivity(Activity.class).setup().get());
        setNotificationsServicesActive(true);
    }

    @Test
    public void exactTimeNotificationIsScheduledThenPosted() {
        // The 60000 ms delay lies beyond the 1000 ms window given to runJobs, so the jobs run here
        // only schedule the notification. It is posted only once runJobs is given Long.MAX_VALUE.
        addNotification("daily", "Come back", "Your reward waits", "Reward", true, 60000, 0, 0, 0, ICON, null, "", 0);
        assertEquals(3, runJobs(1000));

        assertTrue(isNotificationsServiceActive());
        assertEquals("{daily,}", getNotificationsScheduled());
        assertTrue(getNotificationsDebugInfo().contains("NAME: daily\nTITLE: Come back\n"));
        assertNull(posted("daily"));

        runJobs(Long.MAX_VALUE);
        assertEquals("Come back", title(posted("daily")));
        Intent launch = shadowOf(posted("daily").contentIntent).getSavedIntent();
        assertEquals("daily", launch.getStringExtra(getNotificationNameArgument()));
        assertEquals("{}", getNotificationsScheduled());
    }

    @Test
    public void dependentWaitsUntilTheOneItDependsOnWasShown() {
        setNotificationsServicesActive(false); // a and c get scheduled before the dependencies exist
        addNotification("a", "A", "first", "", true, 60000, 0, 0, 0, ICON, null, "", 0);
        addNotification("c", "C", "scheduled before its dependency", "", true, 60000, 0, 0, 0, ICON, null, "", 0);
        setNotificationsServicesActive(true);
        addNotificationDependency("b", "a", 0);
        addNotificationDependency("c", "a", 0);
        // b has no delay, yet the first run doesn't post it, because a, the notification it
        // depends on, has not been shown.
        addNotification("b", "B", "after a", "", true, 0, 0, 0, 0, ICON, null, "", 0);
        runJobs(1000);

        assertNull(posted("b"));
        assertEquals("{a,c,}", getNotificationsScheduled());
        assertTrue(getDependenciesDebugInfo().contains("ID_NOTIFICATION: b\nID_NOTIFICATION_DEPENDS_ON: a\n"));

        // Advances Robolectric's clock by 61000 ms, which is a's 60000 ms delay plus 1000 ms.
        SystemClock.sleep(61000);
        runJobs(Long.MAX_VALUE);
        assertEquals("A", title(posted("a")));
        assertEquals("B", title(posted("b")));
        assertEquals("C", title(posted("c")));
    }

    @Test
    public void removeAndDeactivateStopScheduledNotifications() {
        addNotification("a", "A", "a", "", true, 60000, 0, 0, 0, ICON, null, "", 0);
        addNotification("b", "B", "b", "", true, 60000, 0, 0, 0, ICON, null, "", 0);
        runJobs(1000);
        assertEquals("{a,b,}", getNotificationsScheduled());

        removeNotification("a");
        runJobs(1000);
        assertEquals("{b,}", getNotificationsScheduled());
        // Once a is removed, only b's job is left pending.
        assertEquals(1, scheduler().getAllPendingJobs().size());

        setNotificationsServicesActive(false);
        runJobs(1000);
        assertFalse(isNotificationsServiceActive());
        assertEquals("{}", getNotificationsScheduled());
        // With the service inactive, no job remains at any delay, so the count is 0.
        assertEquals(0, runJobs(Long.MAX_VALUE));
        assertEquals(0, notificationManager().getActiveNotifications().length);
    }

    @Test
    public void rebootReschedules() {
        addNotification("a", "A", "a", "", true, 60000, 0, 0, 0, ICON, null, "", 0);
        runJobs(1000);
        Context context = RuntimeEnvironment.getApplication();

        // Without a boot, the request changes nothing.
        Util.scheduleJob(context, new StartServiceAfterReboot(context));
        runJobs(1000);
        assertEquals(1, scheduler().getAllPendingJobs().size());

        // From API 26 the receiver only records the boot; the request comes later, as a job.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Util.scheduleJob(context, new StartServiceAfterReboot(context));
        runJobs(1000);
        assertEquals(2, scheduler().getAllPendingJobs().size()); // the persisted job and a new one
        assertEquals("{a,}", getNotificationsScheduled());
    }

    @Test
    public void notificationWithoutIconTitleOrMessageIsRefused() {
        // Each case breaks one requirement: an icon name with no resource, an empty title, or a
        // null message.
        String[][] cases = {{"no_such_icon", "T", "M"}, {ICON, "", "M"}, {ICON, "T", null}};
        for (String[] c : cases) {
            addNotification("bad", c[1], c[2], "", true, 0, 0, 0, 0, c[0], null, "", 0);
            // A valid notification is added alongside each bad one, to show that one refused
            // notification doesn't stop the others from being shown.
            addNotification("good", "G", "shown all the same", "", true, 0, 0, 0, 0, ICON, null, "", 0);
            runJobs(1000);
            assertNull(posted("bad"));
            assertEquals("G", title(posted("good")));
            removeNotification("bad");
            removeNotification("good");
            runJobs(1000);
            // Clears what was shown so the next case starts with nothing posted.
            notificationManager().cancelAll();
        }
    }

    @Test
    public void notificationWithoutIconNameShowsTheLauncherIcon() {
        // The icon name "-" is expected to fall back to the round launcher icon.
        addNotification("plain", "P", "no icon given", "", true, 0, 0, 0, 0, "-", null, "", 0);
        runJobs(1000);
        assertEquals(R.drawable.ic_launcher_round, posted("plain").getSmallIcon().getResId());
    }

    static JobScheduler scheduler() {
        return RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    }

    static NotificationManager notificationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * Plays Android's job scheduler: runs each pending job due within the given time, in id order,
     * on NotificationsJobService, until none is left. Returns how many ran.
     */
    public static int runJobs(long withinMillis) {
        // One service instance runs every job of this call, and the finally block destroys it even
        // when a job throws.
        ServiceController<NotificationsJobService> service = Robolectric.buildService(NotificationsJobService.class).create();
        int run = 0;
        try {
            // Each job is cancelled before it runs, so a job that schedules itself again appears
            // as a fresh pending job on the next nextJob call. run++ sits in the update clause, so
            // a job is counted only after onStartJob returns.
            for (JobInfo job = nextJob(withinMillis); job != null; job = nextJob(withinMillis), run++) {
                scheduler().cancel(job.getId());
                // onStartJob is called directly, with the job's id and extras as the only data
                // passed in.
                service.get().onStartJob(parameters(job.getId(), job.getExtras()));
            }
        } finally {
            service.destroy();
        }
        return run;
    }

    private static JobInfo nextJob(long withinMillis) {
        JobInfo next = null;
        for (JobInfo job : scheduler().getAllPendingJobs()) {
            // A job is due when its minimum latency is no greater than withinMillis, and among due
            // jobs the lowest id wins. For example, with ids 2 and 5 both due, 2 runs first.
            if (job.getMinLatencyMillis() <= withinMillis && (next == null || job.getId() < next.getId())) {
                next = job;
            }
        }
        return next;
    }

    /** JobParameters has no public constructor: fill the framework's one by parameter type. */
    private static JobParameters parameters(int jobId, PersistableBundle extras) {
        // Starts from the first declared constructor and keeps whichever has the most parameters.
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (c.getParameterCount() > constructor.getParameterCount()) constructor = c;
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            // The first int parameter gets the job id and every later int gets 0. Booleans get
            // false, PersistableBundle gets the extras, and any other type is left null.
            if (types[i] == int.class) { args[i] = idSet ? 0 : jobId; idSet = true; }
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == PersistableBundle.class) args[i] = extras;
        }
        try {
            constructor.setAccessible(true);
            return (JobParameters) constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of going
            // on without parameters.
            throw new AssertionError(e);
        }
    }

    /** The posted notification with this name, or null. */
    public static Notification posted(String name) {
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            // Notifications are matched by tag, which is expected to equal the notification's
            // name; the first match is returned.
            if (name.equals(posted.getTag())) return posted.getNotification();
        }
        return null;
    }

    /** The title that the notification's own layout shows. */
    public static String title(Notification notification) {
        Context context = RuntimeEnvironment.getApplication();
        // Inflates the notification's custom contentView into a throwaway FrameLayout and reads
        // the TextView with id title, so the notification must have a contentView set.
        return ((TextView) notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R.id.title)).getText().toString();
    }
}
