/*
 * Game activity that gives BXActivity the native libraries to load and ties the billing and Play
 * Games helpers into the activity lifecycle. Activity results go to billing first and reach the
 * base class and the current BXGPG instance only when billing does not consume them. Setup calls
 * run before super.onCreate, billing is terminated after super.onDestroy, and immersive full
 * screen is re-applied whenever focus returns.
 */
package com.dorvivia.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import dorvivia.BXActivity;
import dorvivia.libs.BXGPG;
import dorvivia.libs.BXGoogleIAP;

import com.android.app.Activity.Viewloge;
import com.savegame.SavesRestoring;

import java.util.ArrayList;

public class Main extends BXActivity
{
	@Override
	protected String[] getLibraries()
	{
		ArrayList<String> libs = new ArrayList<String>();

		// c++_shared is listed only below API 18, and the returned array keeps this exact order,
		// ending with "main".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			libs.add("c++_shared");
		libs.add("hidapi");
		libs.add("SDL2");
		libs.add("SDL2_image");
		libs.add("mpg123");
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
		libs.add("main");

		// The array is sized to the list, so toArray fills it without allocating a second one.
		return libs.toArray(new String[libs.size()]);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// if Billing is being handled don't go any further
		if (BXGoogleIAP.handleActivityResult(requestCode, resultCode, data))
			return;

		super.onActivityResult(requestCode, resultCode, data);
		if (BXGPG.getCurrentInstance() != null)
			BXGPG.getCurrentInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		SavesRestoring.DoSmth(this);
		// Runs before super.onCreate, so it precedes all base-class creation work.
		BXGPG.setup(true);
		super.onCreate(savedInstanceState);

		Viewloge.c(this, 26543);
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();

		// Null check avoids a call when billing was never instantiated.
		if (BXGoogleIAP.getInstance() != null)
			BXGoogleIAP.getInstance().Terminate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// IMMERSIVE_STICKY needs API 19, so older devices and focus loss are skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus)
		{
			// re-apply immersive full screen when focus returns
			mLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
