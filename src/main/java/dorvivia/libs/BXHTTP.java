/*
 * Downloads a URL on its own background HandlerThread and hands the body to native code. The
 * thread's looper runs one posted task that opens the connection with 7-second connect and read
 * timeouts, reads the whole body into memory, passes it to onWriteReceived with destination 1,
 * then calls onConnectionDone(true). Any exception along the way leads to onConnectionDone(false),
 * and the thread quits in both cases.
 */
package dorvivia.libs;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import dorvivia.BXActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BXHTTP implements IBXPlugin {
    protected static BXHTTP _instance = null;
    private static Activity _mainActivity = null;
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AlviTia";

    public static void Init() {}

    public BXHTTP() {
        super();
        _mainActivity = BXActivity.mainActivityInstance;
        if ( _instance == null ) {
            _instance = this;
        }
    }

    /**
     * Returns at once; each call starts a new thread, so concurrent requests run in parallel and
     * their native callbacks may interleave.
     */
    public void request(String urlString) throws IOException {
        HandlerThread httpThread = new HandlerThread("BXHTTP-RequestThread", android.os.Process.THREAD_PRIORITY_BACKGROUND) {
            HttpURLConnection urlConnection = null;
            Handler handler;

            @Override
            protected void onLooperPrepared() {
                handler = new Handler(this.getLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    try {
                        URL url = new URL(urlString);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setConnectTimeout(7000);
                        urlConnection.setReadTimeout(7000);

                        BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedInputStream httpInput = new BufferedInputStream(in);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        int n = 0;
                        // Copies in 10000-byte chunks until read returns -1 at end of stream;
                        // out.size() is the total byte count passed with the data.
                        byte[] buffer = new byte[10000];
                        while (-1 != (n = httpInput.read(buffer, 0, buffer.length)))
                            out.write(buffer, 0, n);
                        httpInput.close();
                        urlConnection.disconnect();

                        onWriteReceived(out.toByteArray(), out.size(), 1);

                        onConnectionDone(true);

                    } catch (Exception e) {
                        onConnectionDone(false);        }
                    // Runs after success or failure, so the thread does not outlive its single
                    // request.
                    quit(); // the request is done: end this thread
                }
                });
           }
       };

        httpThread.start();
    }

    public native void onWriteReceived(byte[] dataBuff, int length, int destination);

    public native void onHeaderReceived(String message, int length, int destination);

    public native void onConnectionDone(boolean success);
}
