/*
 * Tests DailyReward with Robolectric. After the first Initialize, an alarm targets
 * StartSelviRaService and no gift is available. Once the gift-available preference is set, a gift
 * can be taken by its id only once, and a gift made available again is kept when today's id is
 * read first. A second test checks that gift titles come from the file for the stored language, or
 * from English when that language has none.
 */
package com.miteTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvivia.app.Main;
import com.welsanex.StartSelviRaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvivia.libs.BXAds;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {

    @Test
    public void firstRunSchedulesAndGivesOneGift() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).create().get();
        // A BXAds subclass makes itself the shared instance in its initializer and ignores the
        // server callback, so Init has an instance to report to.
        BXAds ads = new BXAds() {
            {
                _instance = this;
            }

            @Override
            public void onAdsServerRequestCompletedCallback(boolean success) {}
        };
        ads.resetServerRequestCompleted();
        BXAds.Init();
        // Polls every 10 ms, up to 500 times (about 5 seconds), for the server request to complete
        // before going on.
        for (int i = 0; i < 500 && !ads.isServerRequestCompleted(); i++)
            Thread.sleep(10);

        DailyReward.Initialize(main, true);

        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(StartSelviRaService.class.getName(), shadowOf(shadowOf(am).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        assertEquals(-1, DailyReward.getGiftValueById("none"));
        assertEquals(200, DailyReward.getGiftValueById("day2"));
        assertFalse(DailyReward.isRewardGiftAvailable());

        // The service marks the next gift available.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putBoolean("DR_giftavailable", true).commit();
        assertTrue(DailyReward.isRewardGiftAvailable());
        assertEquals(100, DailyReward.getGiftValueById("day1")); // checked first, then taken by id once
        assertEquals(-1, DailyReward.getGiftValueById("day1"));
        assertFalse(DailyReward.isRewardGiftAvailable());
        assertEquals(100, DailyReward.getGiftTodayValue());
        assertEquals("day1", DailyReward.getGiftTodayId());
        assertEquals(4, prefs.getInt("DR_finalday", -1));

        // a gift that the service makes available is kept when today's id is asked first
        prefs.edit().putBoolean("DR_giftavailable", true).commit();
        assertEquals("day1", DailyReward.getGiftTodayId());
        assertTrue(DailyReward.isRewardGiftAvailable());
    }

    @Test
    public void giftFileFollowsLanguageElseEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("language", "es_ES").commit();
        DailyReward.loadXML(context);
        // Index 1 holds the second day's title, as the Spanish text shows.
        assertEquals("Regalo del día 2", DailyReward.getGiftTodayTitleById(1));

        prefs.edit().putString("language", "ja_JP").commit();
        DailyReward.loadXML(context);
        // No Japanese gift text is given, so the English title is expected.
        assertEquals("Day 2 gift", DailyReward.getGiftTodayTitleById(1));
    }
}
