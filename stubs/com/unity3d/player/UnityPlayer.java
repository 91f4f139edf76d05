/*
 * Stand-in for the Unity engine's player view, which can't be had here. Plain: it renders
 * nothing. It keeps its settings (empty unless set, so callers' defaults apply) and is its own
 * view.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private final Bundle mSettings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public Bundle getSettings() {
        return mSettings;
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return this;
    }

    public void resume() {
    }
}
