/*
 * Hosts the Unity player inside a Firebase messaging Unity activity. On creation it applies
 * fullscreen and GLES settings from the player's settings and clears notifications. It forwards
 * pause, resume and destroy to BxAds, and re-applies immersive UI flags on every resume. A static
 * flag, set in onCreate and cleared in onDestroy, lets other code ask through isAppRunning whether
 * the activity is alive, and back presses are ignored.
 */
package com.galvenor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.MessagingUnityPlayerActivity;

import boxit.BxAds;

import java.util.Locale;

public class BxActivity extends MessagingUnityPlayerActivity
{
	/**
	 * Static, so there is one value per process: whichever of onCreate or onDestroy ran last
	 * decides it.
	 */
	private static boolean _isAppRunning = false;

	// Hosting Overrides

	//-------------------------------------------------------------------------------------------------
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v("BxActivity", "onCreate");
		
		super.onCreate(savedInstanceState);

		// The default of true makes fullscreen apply when the setting is absent.
		if(mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Falls back to mode 1 when no gles_mode setting exists; init runs before the player's
        // view is fetched and attached.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        playerView.requestFocus();

		// Set only after the player view is attached and focused.
		_isAppRunning = true;

		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted, so they are gone once the app opens.
		notificationManager.cancelAll();
	}
    
    //-------------------------------------------------------------------------------------------------
    protected void onDestroy()
    {
		Log.v("BxActivity", "onDestroy");
		
        super.onDestroy();

        // BxAds is told after the superclass has finished its own teardown.
        BxAds.OnDestroy();

		_isAppRunning = false;
    }
    
    //-------------------------------------------------------------------------------------------------
    protected void onPause()
    {
		Log.v("BxActivity", "onPause");
		
        super.onPause();

        BxAds.OnPause();
    }
    
    //-------------------------------------------------------------------------------------------------
	protected void onResume()
	{
		Log.v("BxActivity", "onResume");

		super.onResume();

		BxAds.OnResume();

		// The immersive sticky flag exists only from KITKAT on, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(android.R.id.content).setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN);

		}
		
	}
    
    //-------------------------------------------------------------------------------------------------
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Resumes the Unity player after another activity returns a result.
		mUnityPlayer.resume();
	}
	
	//-------------------------------------------------------------------------------------------------
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if(Locale.getDefault().toString() != null)
		{
			String[] stringComponents = Locale.getDefault().toString().split("_");
	
			// Logs the default locale string, such as "en_US".
			Log.v("BxActivity", "onConfigurationChanged - locale: " + Locale.getDefault().toString());
		}
		else
		{
			Log.v("BxActivity", "onConfigurationChanged - locale: NULL");
		}
	}
	
	//-------------------------------------------------------------------------------------------------
	@Override
    public void onBackPressed() {}
    
    //-------------------------------------------------------------------------------------------------
    public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); }

	//-------------------------------------------------------------------------------------------------
	public boolean dispatchKeyEvent(KeyEvent event) { return super.dispatchKeyEvent(event); }

	//-------------------------------------------------------------------------------------------------
	public static boolean isAppRunning() { return _isAppRunning; }
}
