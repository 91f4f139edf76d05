/*
 * Robolectric test of BxActivity's lifecycle. Creating the activity must put a UnityPlayer as the
 * first content child, set the running flag, make the window fullscreen and remove notifications
 * already posted. Pressing back must not finish it, and destroying it must clear the running flag.
 */
package com.galvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BxActivityTest {

    @Test
    public void createShowsPlayerFullscreenAndDestroyStops() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted before the activity exists, so the count after create shows
        // that creating the activity removed it.
        nm.notify(3, new Notification.Builder(app).setSmallIcon(android.R.drawable.star_on).build());
        assertEquals(1, nm.getActiveNotifications().length);

        ActivityController<BxActivity> controller = Robolectric.buildActivity(BxActivity.class).create();
        BxActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(BxActivity.isAppRunning());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, nm.getActiveNotifications().length);

        controller.start().resume();
        // Back is pressed only after start and resume, so the activity is in the foreground; it
        // must stay unfinished.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(BxActivity.isAppRunning());
    }
}
