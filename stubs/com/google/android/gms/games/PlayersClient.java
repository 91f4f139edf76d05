/*
 * Stand-in for PlayersClient of Google Play Games Services v2 (not served). The current player
 * is the local player "Player", whose id is a UUID generated on first use and kept in the
 * stand-in's SharedPreferences, so it stays the same on this device. Fails when not signed in.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class PlayersClient {

    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.isSignedIn(context)) {
            return Tasks.forException(PlayGames.notSignedIn());
        }
        SharedPreferences prefs = PlayGames.prefs(context);
        String id = prefs.getString("player_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", id).apply();
        }
        return Tasks.forResult(new Player(id, "Player"));
    }
}
