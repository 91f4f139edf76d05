/*
 * Stand-in for PlayerStatsClient of Google Play Games Services v2 (not served). The local player
 * has no server-side statistics: a signed-in player gets an empty PlayerStats. Fails when not
 * signed in.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayerStatsClient {

    private final Context context;

    PlayerStatsClient(Context context) {
        this.context = context;
    }

    public Task<AnnotatedData<PlayerStats>> loadPlayerStats(boolean forceReload) {
        if (!PlayGames.isSignedIn(context)) {
            return Tasks.forException(PlayGames.notSignedIn());
        }
        return Tasks.forResult(new AnnotatedData<>(new PlayerStats()));
    }
}
