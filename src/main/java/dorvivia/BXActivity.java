/*
 * SDL activity base that exposes its most recently constructed instance through a static field.
 */
package dorvivia;

import org.libsdl.app.SDLActivity;

public class BXActivity extends SDLActivity {

    public static BXActivity mainActivityInstance;

    public BXActivity() {
        super();
        mBrokenLibraries = false;
        mainActivityInstance = this;
    }
}
