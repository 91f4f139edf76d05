/*
 * Checks the Play Games plugin BXGPG under Robolectric, with each test using a created Main
 * activity and cleared SnapshotData. session() subclasses BXGPG so that its callbacks append to
 * the shared calls list instead of reaching native code. Results arrive only after idle() drains
 * the main looper, so each test calls it before asserting. The tests cover sign-in and the
 * profile, the opt-out that logout leaves, saving then loading a slot, closing the snapshot that
 * was opened, and the extras of the saved-games screen.
 */
package dorvivia.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvivia.app.Main;

import dorvivia.BXActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BXGPGTest {

    /**
     * Holds callbacks in the order they arrive, across every session of a test: login adds one
     * boolean, save adds one "saved …" string, and load adds three entries (success, bytes, size).
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void activity() {
        Robolectric.buildActivity(Main.class).create();
        // SnapshotData is static, so it is cleared before each test; otherwise slots saved by one
        // test could answer another test's load.
        SnapshotData.clear();
    }

    /** A new session of the engine: a fresh plugin whose native callbacks record what arrives. */
    private BXGPG session() {
        return new BXGPG(null) {
            @Override
            public void authenticationResultCallback(boolean success) {
                calls.add(success);
            }

            @Override
            public void saveOnCloudCompletedCallback(boolean success) {
                calls.add("saved " + success);
            }

            @Override
            public void loadOnCloudCompletedCallback(boolean success, byte[] data, int size) {
                calls.add(success);
                calls.add(data);
                calls.add(size);
            }
        };
    }

    private static void idle() {
        // Robolectric's main looper holds posted work until it is idled, so callbacks fire here
        // and not during the call that queued them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginFillsTheProfile() {
        BXGPG gpg = session();
        gpg.login();
        idle();

        assertEquals(List.of(true), calls);
        assertTrue(gpg.isSignedIn());
        assertEquals("Player", gpg.getPlayerName());
        assertFalse(gpg.getPlayerId().isEmpty());
    }

    @Test
    public void startupLoginRespectsTheOptOutAndAnExplicitLoginClearsIt() {
        BXGPG gpg = session();
        gpg.login();
        idle();
        gpg.logout();
        // After logout the profile name is the empty string, not null.
        assertEquals("", gpg.getPlayerName());

        BXGPG next = session();
        next.login();
        idle();
        assertFalse(next.isSignedIn());
        next.login();
        idle();
        // The first entry is the first login's true and the last is the second explicit login's
        // true. The two falses between them come from the logout and from the new session's first
        // login, which stays signed out.
        assertEquals(List.of(true, false, false, true), calls);

        // A third session signs in at once, which shows that the explicit login cleared the
        // opt-out.
        session().login();
        idle();
        assertEquals(true, calls.get(4));
    }

    @Test
    public void cloudSaveThenLoadReturnsTheSameBytes() {
        BXGPG gpg = session();
        byte[] save = {1, 2, 3, 4};
        assertFalse(gpg.saveOnCloud(save, save.length, "slot1", "signed out"));
        gpg.login();
        idle();
        // Drops the login result so that only save callbacks are compared below.
        calls.clear();

        assertTrue(gpg.saveOnCloud(save, save.length, "slot1", "level 3"));
        // A second save is refused while the first is still pending, and it sends no callback:
        // only one "saved true" follows.
        assertFalse(gpg.saveOnCloud(new byte[] {9}, 1, "slot1", "while pending"));
        idle();
        assertEquals(List.of("saved true"), calls);

        calls.clear();
        gpg.loadCloudSave("slot1");
        idle();
        // The load reports success, the same bytes and their length 4, in that order.
        assertEquals(true, calls.get(0));
        assertArrayEquals(save, (byte[]) calls.get(1));
        assertEquals(4, calls.get(2));
    }

    /** What the Play Games stand-in recorded: each snapshot opened and closed. */
    private static List<String> snapshots() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayGames"))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void cloudLoadClosesTheSnapshotItOpened() {
        BXGPG gpg = session();
        gpg.login();
        idle();
        calls.clear();

        gpg.loadCloudSave("slot2");
        idle();
        assertEquals(true, calls.get(0));
        // Exactly these two lines, in this order, show that one snapshot was opened and the same
        // one closed.
        assertEquals(List.of("Opened snapshot: slot2", "Closed snapshot: slot2"), snapshots());
    }

    @Test
    public void savedGamesScreenGetsTheCallersTitleFlagsAndMaximum() {
        BXGPG gpg = session();
        gpg.login();
        idle();

        // The flags are passed opposite to the defaults read below, so a default value could not
        // pass the test.
        gpg.showCloudDefaultUI("Slots", false, true, 3);
        idle();
        Intent shown = shadowOf(BXActivity.mainActivityInstance).getNextStartedActivity();
        assertEquals("Slots", shown.getStringExtra("title"));
        assertFalse(shown.getBooleanExtra("allowAdd", true));
        assertTrue(shown.getBooleanExtra("allowDelete", false));
        assertEquals(3, shown.getIntExtra("maxSnapshots", 0));
    }
}
