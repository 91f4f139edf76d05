/*
 * Install broadcast receiver that saves the install referrer into default shared preferences. The
 * first time it runs, it also fixes a random appNext flag there. A static guard makes any call
 * that arrives while another is running return at once. The catch clears the guard, so a failure
 * never leaves it set.
 */
package boxit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class BxInstallReceiver extends BroadcastReceiver
{
    private static boolean currentlyReceiving;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            if (currentlyReceiving == true) {
                return;
            }
            currentlyReceiving = true;
            int appNext = PreferenceManager.getDefaultSharedPreferences(context).getInt("appNext", 0);
            // appNext is 0 only while unset, so the draw runs once and the result persists.
            // currentTimeMillis % 100 gives 0 to 99, and 0 to 5 pass, so about 6 in 100 installs
            // store 1. For example, a time ending in 03 stores 1 and one ending in 47 stores -1.
            if (appNext == 0) {
                if ((int) (System.currentTimeMillis() % 100) <= 5) {
                    SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    settings.putInt("appNext", 1);
                    settings.commit();
                } else {
                    SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    settings.putInt("appNext", -1);
                    settings.commit();
                }
            }
            // If the intent carries no extras, getExtras returns null and this line throws; the
            // catch clears the guard and no referrer is written.
            String referrer = intent.getExtras().getString("referrer");

            if (referrer != null) {
                SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
                settings.putString("referrer", referrer);
                settings.commit();
            } else {
                SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
                settings.putString("referrer", "ERROR!");
                settings.commit();
            }
            Log.v("BxAds", "BxAds - saved referrer is: " + referrer);
            currentlyReceiving = false;
        }
        catch (Exception e){
            currentlyReceiving = false;
        }
    }

}
