/*
 * Stand-in for GamesSignInClient of Google Play Games Services v2 (not served). signIn signs in
 * the local player at once (no account picker) and remembers it; isAuthenticated reports whether
 * that happened earlier on this device. There is no sign-out, as in the real client.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.isSignedIn(context)));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.prefs(context).edit().putBoolean(PlayGames.KEY_SIGNED_IN, true).apply();
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
