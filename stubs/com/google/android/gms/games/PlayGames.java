/*
 * Stand-in for PlayGames of Google Play Games Services v2 (not served): the entry point to the
 * clients. The stand-in signs in one local player on the device; its state (signed in, player
 * id, achievements, last scores) is kept in the SharedPreferences file "playgames_standin", and
 * saved games are files under getFilesDir()/playgames_snapshots.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PlayGames {

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(activity);
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity);
    }

    public static PlayerStatsClient getPlayerStatsClient(Activity activity) {
        return new PlayerStatsClient(activity);
    }

    static final String KEY_SIGNED_IN = "signed_in";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("playgames_standin", Context.MODE_PRIVATE);
    }

    static boolean isSignedIn(Context context) {
        return prefs(context).getBoolean(KEY_SIGNED_IN, false);
    }

    /** What the clients' tasks fail with when the local player has not signed in. */
    static Exception notSignedIn() {
        return new IllegalStateException("Play Games stand-in: the player is not signed in");
    }
}
