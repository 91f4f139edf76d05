/*
 * Stand-in for SDL2's Java activity, the host of the SDL engine. The engine's native libraries
 * are not part of this project: onCreate asks getLibraries() as the engine does and keeps the
 * names, but loads no native code. It keeps mLayout as the content view, mBrokenLibraries and
 * the static getContext().
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SDLActivity extends Activity {

    /** Set when the engine's libraries failed to load. */
    public static boolean mBrokenLibraries;

    /** The content view the engine draws in. */
    protected static ViewGroup mLayout;

    /** The libraries getLibraries() named when the activity was created, in load order. */
    public static String[] mLibraries = new String[0];

    protected static SDLActivity mSingleton;

    /** The libraries the engine loads, in order, the main library last. */
    protected String[] getLibraries() {
        return new String[] { "SDL2", "main" };
    }

    public static Context getContext() {
        return mSingleton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mLibraries = getLibraries();
        mLayout = new RelativeLayout(this);
        setContentView(mLayout);
    }
}
