/*
 * Stand-in for third-party code injected into one build of the game, which can't be had.
 * Plain: it changes nothing.
 */
package com.android.app.Activity;

import android.content.Context;

public class Viewloge {

    public static void c(Context context, int value) {
    }
}
