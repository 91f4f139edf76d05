/*
 * Calls Application.Start four times with one encoded message and checks how many toasts have been
 * shown after each call, the latest toast text, and a stored counter.
 */
package org.libsdl.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startCountsCallsThenShowsMessageUpToToastLimit() {
        Context context = RuntimeEnvironment.getApplication();
        // the engine's message: three characters, then Base64 of "x;callLimit;toastLimit;message"
        String netData = "abc" + Base64.encodeToString("x;2;2;Hello".getBytes(), Base64.DEFAULT);
        int[] toastsAfterCall = new int[4];
        for (int i = 0; i < 4; i++) {
            Application.Start(context, netData);
            toastsAfterCall[i] = ShadowToast.shownToastCount();
        }
        // With callLimit 2 and toastLimit 2: call 1 shows nothing, calls 2 and 3 each show one
        // toast, and call 4 shows none because two toasts have already been shown.
        assertEquals("[0, 1, 2, 2]", Arrays.toString(toastsAfterCall));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // The counter under "hhXLTP" ends at 2, the same as the number of toasts shown.
        assertEquals(2, context.getSharedPreferences("isAppReadyForReward", Context.MODE_PRIVATE).getInt("hhXLTP", 0));
    }
}
