/*
 * Stand-in for AchievementsClient of Google Play Games Services v2 (not served). Unlocks,
 * reveals and increments are recorded in the stand-in's SharedPreferences ("achievement_*"
 * keys); there is no achievements screen, the intent is a plain one that names none.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("playgames.standin.SHOW_ACHIEVEMENTS"));
    }

    public void unlock(String id) {
        PlayGames.prefs(context).edit().putBoolean("achievement_unlocked:" + id, true).apply();
    }

    public void increment(String id, int numSteps) {
        SharedPreferences prefs = PlayGames.prefs(context);
        String key = "achievement_steps:" + id;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + numSteps).apply();
    }

    public void reveal(String id) {
        PlayGames.prefs(context).edit().putBoolean("achievement_revealed:" + id, true).apply();
    }
}
