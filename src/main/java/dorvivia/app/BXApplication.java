/*
 * Application subclass that starts the Play Games SDK when the process is created, before any
 * activity.
 */
package dorvivia.app;

import android.app.Application;

import com.google.android.gms.games.PlayGamesSdk;

public class BXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PlayGamesSdk.initialize(this);
    }
}
