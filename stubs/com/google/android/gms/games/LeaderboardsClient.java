/*
 * Stand-in for LeaderboardsClient of Google Play Games Services v2 (not served). A submitted
 * score is recorded in the stand-in's SharedPreferences as the last score of that leaderboard
 * ("leaderboard_score:<id>"); there is no leaderboard screen, the intents are plain ones.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    public void submitScore(String leaderboardId, long score) {
        PlayGames.prefs(context).edit()
                .putLong("leaderboard_score:" + leaderboardId, score).apply();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("playgames.standin.SHOW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("playgames.standin.SHOW_ALL_LEADERBOARDS"));
    }
}
