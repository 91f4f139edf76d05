/*
 * main runs this class's own test through JUnitCore, prints each failure's trace, and exits with 0
 * on success and 1 otherwise. The test finds the launcher activity through the package manager,
 * loads it by name, drives it to window focus, prints what it finds, then destroys it.
 */
package com.dorvivia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.libsdl.app.SDLActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import dorvivia.BXActivity;

/**
 * The start: runs the app under Robolectric as Android starts it (the manifest's Application,
 * then its launcher activity through create, start, resume and window focus), prints what
 * happened and ends. Run with: mvn -q -B test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application     : " + app.getClass().getName());

        // Returns null when the manifest declares no launcher activity, in which case the next
        // line throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        System.out.println("launcher        : " + launcher);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        // Passing launch gives the activity the same intent the system launcher would send.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch)
                .create().start().resume().visible().windowFocusChanged(true);
        Activity activity = controller.get();

        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("main instance   : " + (BXActivity.mainActivityInstance == activity));
        System.out.println("engine libraries: " + Arrays.toString(SDLActivity.mLibraries));
        System.out.println("content view    : " + content.getClass().getName());
        // The text in parentheses is fixed; it names the flags MainTest expects and is not decoded
        // from the value printed.
        System.out.println("ui flags        : 0x" + Integer.toHexString(content.getSystemUiVisibility())
                + " (immersive sticky, fullscreen, hide navigation, layout fullscreen)");

        controller.pause().stop().destroy();
        // Prints true once destroy() has finished the lifecycle.
        System.out.println("destroyed       : " + activity.isDestroyed());
    }
}
