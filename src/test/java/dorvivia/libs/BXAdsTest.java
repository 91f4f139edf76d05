/*
 * Tests BXAds through Engine, a subclass that records the callbacks it receives. Init must report
 * one server callback, OnWin must close the ad and call back, and a pause callback must make
 * PauseRequested true for a single read. A second test checks that the AlviTia ad list leaves out
 * an entry with an empty URL.
 */
package dorvivia.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import boxit.alviTia.BxAlviTiaManager;

@RunWith(RobolectricTestRunner.class)
public class BXAdsTest {

    /** Plays the engine: records each native callback that arrives. */
    static class Engine extends BXAds {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        {
            // Each new Engine becomes the shared instance, so the most recently created one
            // receives the callbacks.
            _instance = this;
        }

        @Override
        public void onAdsServerRequestCompletedCallback(boolean success) { calls.add("server " + success); }

        @Override
        public void onAdOnWinCloseCallback(boolean success) { calls.add("win " + success); }

        @Override
        public void onAdOnRewardAudioPauseCallback(boolean success) { calls.add("pause " + success); }
    }

    @Test
    public void initForwardedCallAndOneShotPause() throws Exception {
        Engine engine = new Engine();
        engine.resetServerRequestCompleted();
        BXAds.Init();
        // Polls every 10 ms, up to 500 times, until the first callback is recorded.
        for (int i = 0; i < 500 && engine.calls.isEmpty(); i++)
            Thread.sleep(10);
        assertTrue(engine.isServerRequestCompleted());
        assertEquals(Arrays.asList("server false"), engine.calls);

        engine.resetAdClosed();
        engine.OnWin(2, 30);
        assertTrue(engine.isAdClosed());
        assertEquals("win false", engine.calls.get(1));

        assertFalse(engine.PauseRequested());
        engine.adOnRewardAudioPauseCallback(true);
        assertEquals("pause true", engine.calls.get(2));
        assertTrue(engine.PauseRequested());
        // The second read is false because the first read consumed the pause request.
        assertFalse(engine.PauseRequested());
    }

    @Test
    public void alviTiaAdsDropEmptyUrls() {
        BxAlviTiaManager.GetInstance().AddAlviTiaAd("a", "ia");
        BxAlviTiaManager.GetInstance().AddAlviTiaAd("", "ix");
        BxAlviTiaManager.GetInstance().AddAlviTiaAd("b", "ib");
        // The two remaining ads follow the count, each written as its two strings ending in "#":
        // "2#", then "a#ia#" and "b#ib#".
        assertEquals("2#a#ia#b#ib#", new Engine().GetAlviTiaAds());
    }
}
