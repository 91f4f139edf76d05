/*
 * Tests BXHTTP's GET against a local JDK HttpServer. The anonymous subclass appends each received
 * chunk to received, and it records the outcome and the callback's thread. get() blocks on a fresh
 * latch, because the request finishes on another thread. The first test also checks that an
 * unreachable URL reports false with no bytes. The second test checks that the thread that
 * delivered the result then ends.
 */
package dorvivia.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BXHTTPTest {

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Boxed so that it stays null until onConnectionDone has run at least once.
     */
    private Boolean done;
    private CountDownLatch finished;
    private Thread requestThread;

    private final BXHTTP http = new BXHTTP() {
        @Override
        public void onWriteReceived(byte[] data, int length, int destination) {
            received.write(data, 0, length);
        }

        @Override
        public void onConnectionDone(boolean success) {
            done = success;
            // Saved so that the second test can join the thread that delivered the result.
            requestThread = Thread.currentThread();
            finished.countDown();
        }
    };

    private void get(String url) throws Exception {
        finished = new CountDownLatch(1);
        http.request(url);
        // Fails if onConnectionDone does not run within 10 seconds.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void getDeliversTheBytesThenTrueAndAnUnreachableUrlFalse() throws Exception {
        byte[] body = "{\"ads\":[1,2]}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back into the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        try {
            get(url);
        } finally {
            // Stopping the server before the second get makes the same URL unreachable.
            server.stop(0);
        }
        assertEquals(true, done);
        assertEquals("{\"ads\":[1,2]}", received.toString("UTF-8"));

        received.reset();
        get(url);
        assertEquals(false, done);
        assertEquals(0, received.size());
    }

    @Test
    public void theRequestThreadEndsOnceTheRequestIsDone() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            get("http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
        } finally {
            server.stop(0);
        }
        assertEquals(true, done);
        // Waits up to 5 seconds; the thread must end after reporting instead of staying alive.
        requestThread.join(5000);
        assertFalse(requestThread.isAlive());
    }
}
