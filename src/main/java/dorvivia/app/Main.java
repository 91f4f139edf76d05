/*
 * Game entry activity built on the SDL base. It sets up game services before the inherited startup
 * and names the native libraries to load. Activity results go to in-app billing first and then to
 * game services. The window is kept in immersive fullscreen, and billing is shut down on destroy.
 */
package dorvivia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dorvivia.BXActivity;
import dorvivia.libs.BXGPG;
import dorvivia.libs.BXGoogleIAP;

import java.util.ArrayList;
import java.util.List;

public class Main extends BXActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // This runs before the inherited onCreate, so game-services setup is already done when the
        // SDL startup proceeds.
        BXGPG.setup(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getLibraries() {
        // Names are listed in load order, with main last, so the libraries it depends on are
        // loaded before it.
        List<String> libs = new ArrayList<String>();
        libs.add("SDL2");
        libs.add("SDL2_image");
        libs.add("SDL2_mixer");
        libs.add("SDL2_net");
        libs.add("box2d");
        libs.add("safeJNI");
        libs.add("RenvaNex");
        libs.add("BXHTTP");
        libs.add("BXE");
        libs.add("BXNotificationServiceSDLAdapter");
        libs.add("BXGPG");
        libs.add("BXGoogleIAP");
        libs.add("BXAds");
        libs.add("BXNativeSupport");
        libs.add("BXFirebase");
        libs.add("FileSystem");

        // Main app library
        libs.add("main");

        String[] libraries = new String[libs.size()];
        libs.toArray(libraries);

        return libraries;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When billing claims the result, neither the superclass nor game services see it.
        if(BXGoogleIAP.handleActivityResult(requestCode, resultCode, data) == true)
        {
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
            if(BXGPG.getCurrentInstance() != null)
            {
                BXGPG.getCurrentInstance().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again every time the window regains focus, so immersive mode comes
        // back after a dialog or app switch.
        if(hasFocus){
            mLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(BXGoogleIAP.getInstance() != null) {
            BXGoogleIAP.getInstance().Terminate();
        }
    }
}
