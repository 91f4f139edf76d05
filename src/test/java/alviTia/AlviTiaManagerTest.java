/*
 * Tests AlviTiaManager.StartRequest against a local HttpServer. The server records the request's
 * query string and answers with whatever reply the test sets. The tests cover which replies are
 * accepted, how SETPROP values and the start count persist in default SharedPreferences, that
 * message dialogs appear once per message version, and how BeforeExit picks a redirect URL by
 * start count.
 */
package alviTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AlviTiaManagerTest {

    private HttpServer server;
    private String url;
    /**
     * Read by the server thread on each request, so it must be set before StartRequest runs.
     */
    private String reply;
    private String query;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, including the "/ads" used in url.
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // dialogs can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Each call builds a new manager, so only what the manager keeps outside itself, such as the
     * preferences checked below, carries over between calls.
     */
    private boolean start(String serverReply) {
        reply = serverReply;
        return new AlviTiaManager(activity).StartRequest(url, "pkg", 3, 10);
    }

    @Test
    public void setPropReplyStoresPropertyAndEachStartIsCounted() {
        assertTrue(start("VER#SETPROP#LIVES#5"));
        // Only the package name and the version argument 3 appear in the query; the argument 10 is
        // not sent.
        assertEquals("package=pkg&version=3", query);
        // A reply starting with 257 is accepted too. LIVES goes from 5 to 7, and the two
        // successful starts leave APPSTARTCOUNT at 2.
        assertTrue(start("257#SETPROP#LIVES#7"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(7, prefs.getInt("LIVES", 0));
        assertEquals(2, prefs.getInt("APPSTARTCOUNT", 0));

        // a reply longer than 50 bytes is read whole
        assertTrue(start("VER#SETPROP#LIVES#9#SETPROP#HIGHEST_LEVEL_REACHED#12"));
        assertEquals(9, prefs.getInt("LIVES", 0));
        assertEquals(12, prefs.getInt("HIGHEST_LEVEL_REACHED", 0));
    }

    @Test
    public void replyNotVerOr257IsRefused() {
        // Any first token other than VER or 257 makes StartRequest return false and stores no
        // property.
        assertFalse(start("ERR#SETPROP#LIVES#5"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("LIVES"));
    }

    @Test
    public void messageRepliesShowDialogsOnceAndYesRedirects() {
        assertTrue(start("VER#MSGOK#0#Hello#News"));
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The fields after MSGYESNOR are the message version 2, the message, the title and the
        // URL, as the asserts below confirm.
        assertTrue(start("VER#MSGYESNOR#2#Update?#New#http://u/"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update?", shadowOf(dialog).getMessage());
        assertEquals("New", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click left queued on the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://u/", opened.getDataString());

        // the same message version is not shown again
        assertTrue(start("VER#MSGYESNOR#2#Update?#New#http://u/"));
        // The latest dialog is still the earlier one, so no new dialog was built for version 2.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void beforeExitOpensRedirectChosenByStartCount() {
        AlviTiaManager first = new AlviTiaManager(activity);
        // The reply is set directly because this test reuses manager objects instead of calling
        // start().
        reply = "VER#RAE#http://a/#RAE#http://b/";
        assertTrue(first.StartRequest(url, "pkg", 3, 10));
        first.BeforeExit();
        // With a start count of 1, BeforeExit opens the first RAE URL.
        assertEquals("http://a/", shadowOf(activity).getNextStartedActivity().getDataString());

        AlviTiaManager second = new AlviTiaManager(activity);
        assertTrue(second.StartRequest(url, "pkg", 3, 10));
        second.BeforeExit();
        // With the count now 2, it opens the second RAE URL.
        assertEquals("http://b/", shadowOf(activity).getNextStartedActivity().getDataString());

        new AlviTiaManager(activity).BeforeExit();
        // A manager whose StartRequest was never called opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
