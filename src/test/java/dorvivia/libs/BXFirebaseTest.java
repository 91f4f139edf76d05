/*
 * Tests BXFirebase inside an app whose Main activity has been created, using a subclass that
 * records each remote-config fetch result. Analytics calls are checked through the messages logged
 * under the FA tag. Remote config is checked by pointing the REMOTE_FILE_PROPERTY system property
 * at a properties file, and the property is cleared after each test so no later test sees a
 * source.
 */
package dorvivia.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorvivia.app.Main;
import dorvivia.BXActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BXFirebaseTest {

    private final List<Boolean> fetched = new ArrayList<>();
    private BXFirebase firebase;

    @Before
    public void engine() {
        Robolectric.buildActivity(Main.class).create();
        firebase = new BXFirebase() {
            @Override
            public void onRemoteConfigFetched(boolean success) {
                fetched.add(success);
            }
        };
        firebase.Init();
    }

    @After
    public void noRemoteSource() {
        System.clearProperty(FirebaseRemoteConfig.REMOTE_FILE_PROPERTY);
    }

    private List<String> analytics() {
        List<String> messages = new ArrayList<>();
        // Only log entries tagged FA count as analytics messages, kept in the order they were
        // written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA"))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void eventsReachAnalyticsUntilConsentIsRevoked() {
        firebase.SetUserProperty("tier", "gold");
        firebase.LogEvent("level_up", "level", 3.0);
        firebase.LogEvent("shop", new String[] {"item"}, new String[] {"tank"}, new String[] {"coins"}, new String[] {"40"});
        firebase.RevokeConsent();
        // Logged after consent is revoked, so it must not add a fourth message.
        firebase.LogEvent("after_revoke");

        List<String> logged = analytics();
        assertEquals(3, logged.size());
        assertEquals("Setting user property: tier=gold", logged.get(0));
        assertTrue(logged.get(1), logged.get(1).startsWith("Logging event: level_up") && logged.get(1).contains("level=3.0"));
        // The value "40" is logged as 40.0, so values from the fourth array are sent as numbers.
        assertTrue(logged.get(2), logged.get(2).contains("item=tank") && logged.get(2).contains("coins=40.0"));
    }

    @Test
    public void fetchedValuesDefaultsAndCallersDefaults() throws Exception {
        File remote = File.createTempFile("remote", ".properties");
        remote.deleteOnExit();
        Files.writeString(remote.toPath(), "multiplier=2.5\nbanner=top\n");
        System.setProperty(FirebaseRemoteConfig.REMOTE_FILE_PROPERTY, remote.getPath());

        firebase.InitRemoteConfig();
        // Idles the main looper so the fetch completes and onRemoteConfigFetched is called before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), fetched);
        assertEquals(2.5, firebase.getParameterDouble("multiplier", 1.0), 0);
        assertEquals("top", firebase.getParameterString("banner", "bottom"));
        // testMode isn't in the file, yet false comes back instead of the caller's true, so a
        // default set elsewhere wins over the caller's.
        assertFalse(firebase.getParameterBoolean("testMode", true));
        // A key with no value anywhere returns the caller's default.
        assertEquals(7, firebase.getParameterLong("missing", 7));
        assertEquals("bottom", firebase.getParameterString("missing", "bottom"));
    }

    @Test
    public void fetchFailsWithoutSourceOrConnection() {
        firebase.InitRemoteConfig();
        // No remote file property is set here, so the first fetch fails.
        shadowOf(Looper.getMainLooper()).idle();

        ConnectivityManager cm = (ConnectivityManager) BXActivity.mainActivityInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second fetch also fails, and its result is recorded without
        // idling the looper.
        shadowOf(cm).setActiveNetworkInfo(null);
        firebase.InitRemoteConfig();

        assertEquals(List.of(false, false), fetched);
    }
}
