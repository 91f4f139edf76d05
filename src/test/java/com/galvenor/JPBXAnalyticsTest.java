/*
 * Runs JPBXAnalytics against a local HTTP server that records each decoded POST body and answers
 * with a reply the test chooses. The server's URL is stored in the analytics preferences before
 * the instance is created. Events and OnPause calls then check three things: nothing is sent while
 * sending is off, each post carries the whole session log so far, and the log stays in preferences
 * until the server gives the accepting reply.
 */
package com.galvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JPBXAnalyticsTest {

    private HttpServer server;
    private String reply;
    private String posted;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is URL-decoded before it is stored, so the assertions can match the log's
            // separators as plain characters.
            posted = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // Makes AsyncTask work run inline on the calling thread, so each post has finished by the
        // time OnPause returns and posted can be read at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void onPausePostsSessionLogAndKeepsItUntilServerAccepts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("BXAnalyticss", 0);
        prefs.edit().putString("BxServerUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/LogSession.aspx").commit();
        JPBXAnalytics analytics = JPBXAnalytics.createAnalyticsInstance(activity);
        // Runs the tasks queued on the main looper before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        String userId = prefs.getString("IdUser", "UNKNOWN");
        assertFalse(userId.equals("UNKNOWN"));
        assertEquals(1, prefs.getInt("SessionNumber", 0));

        analytics.LevelStart("level 1");
        analytics.OnPause(); // SendLog is off: nothing is posted
        assertNull(posted);

        analytics.SetSendLog(true);
        analytics.ButtonPress("buy");
        reply = "busy";
        analytics.OnPause();
        assertTrue(posted, posted.startsWith("UserId=" + userId + "&Package=com.selvira.ametalsoldiers2&"));
        assertTrue(posted, posted.matches(
                ".*&SessionLog=LevelStart\\*level 1\\*\\d+#OnPause\\*\\d+#ButtonPress\\*buy\\*\\d+#OnPause\\*\\d+#"));
        assertFalse(prefs.getBoolean("PostedLastSession", true));
        // The stored log must equal the text after "SessionLog=", whose 11 characters are what the
        // offset skips.
        assertEquals(posted.substring(posted.indexOf("SessionLog=") + 11), prefs.getString("LastsSessionLog", null));

        analytics.LevelComplete("level 1");
        reply = "session_log_ok=true";
        analytics.OnPause();
        assertTrue(posted, posted.matches(".*&SessionLog=LevelStart.*#ButtonPress.*#LevelComplete\\*level 1\\*\\d+#OnPause\\*\\d+#"));
        assertTrue(prefs.getBoolean("PostedLastSession", false));
        assertNull(prefs.getString("LastsSessionLog", null));
    }
}
