/*
 * Stand-in for PlayGamesSdk of Google Play Games Services v2 (not served). Nothing to set up:
 * the stand-in keeps its state in the app's SharedPreferences and files (see PlayGames).
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
