/*
 * Launches Main through its whole lifecycle and checks how it wires up the engine. It becomes
 * BXActivity.mainActivityInstance, puts "main" last in SDLActivity.mLibraries, and sets immersive
 * full-screen flags on its content view. It also passes activity results to a BXGPG built on it
 * and calls Terminate on BXGoogleIAP's _instance when destroyed.
 */
package com.dorvivia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dorvivia.BXActivity;
import dorvivia.libs.BXGPG;
import dorvivia.libs.BXGoogleIAP;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launchFocusResultAndDestroy() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class)
                .create().start().resume().visible().windowFocusChanged(true);
        Main main = controller.get();

        assertSame(main, BXActivity.mainActivityInstance);
        assertEquals("main", SDLActivity.mLibraries[SDLActivity.mLibraries.length - 1]);
        View layout = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The flags are compared as a whole, so any extra or missing flag fails the test.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                layout.getSystemUiVisibility());

        final int[] result = new int[2];
        // The object is not kept in a variable; the assert below shows that Main still passes the
        // result on to it.
        new BXGPG(main) {
            @Override
            public void onActivityResult(int requestCode, int responseCode, Intent intent) {
                result[0] = requestCode;
                result[1] = responseCode;
            }
        };
        Intent request = new Intent("pick");
        main.startActivityForResult(request, 77);
        // Delivers RESULT_OK for the request started with code 77, which then reaches the override
        // as 77 and RESULT_OK.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new int[] {77, Activity.RESULT_OK}, result);

        // One-element arrays let the anonymous classes write results back, because captured locals
        // must be effectively final.
        final boolean[] terminated = {false};
        new BXGoogleIAP() {
            {
                _instance = this;
            }

            @Override
            public void Terminate() {
                terminated[0] = true;
            }
        };
        // Tearing the activity down is what calls Terminate on the _instance set above.
        controller.pause().stop().destroy();
        assertTrue(terminated[0]);
    }
}
