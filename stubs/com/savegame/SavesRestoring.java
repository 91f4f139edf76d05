/*
 * Stand-in for third-party code injected into one build of the game, which can't be had.
 * Plain: it changes nothing.
 */
package com.savegame;

import android.content.Context;

public class SavesRestoring {

    public static void DoSmth(Context context) {
    }
}
