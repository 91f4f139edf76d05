/*
 * Counts calls in private preferences until a decoded limit, then shows a centered long toast on
 * later calls until a second decoded limit is reached.
 */
package org.libsdl.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

public class Application {
	
	// counts calls up to a limit, then shows the message a limited number of times
	public static void Start(Context context, String netData) {
		SharedPreferences prefs = context.getSharedPreferences("isAppReadyForReward", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Drops three leading characters, Base64-decodes the rest and splits on ';', using fields
		// 1 to 3; fewer fields throw.
		String[] data = new String(Base64.decode(netData.substring(3), Base64.DEFAULT)).split(";");
		final int callLimit = Integer.valueOf(data[1]);
		final int toastLimit = Integer.valueOf(data[2]);
		int callCount = prefs.getInt("hhXLTP", 0);
		int toastCount = prefs.getInt("NGvXWb", 0);

		if (callCount < callLimit) {
			editor.putInt("hhXLTP", callCount + 1);
			editor.apply();
		}

		// Re-reading sees the value just applied, so with limits 3 and 2, calls three and four
		// toast and later ones do nothing.
		if (prefs.getInt("hhXLTP", 0) == callLimit && toastCount < toastLimit) {
			editor.putInt("NGvXWb", toastCount + 1);
			editor.apply();

			Toast toast = Toast.makeText(context, data[3], Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

}
