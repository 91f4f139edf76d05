/*
 * Runs when the device finishes booting and records a "BootCompleted" flag of true in the default
 * shared preferences. Before Android O it also starts a service through a StartServiceAfterReboot
 * intent built from the context and the received intent. From O on, only the flag is set.
 */
package com.galvenor.notifications.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvenor.notifications.common.Logger;
import com.galvenor.notifications.common.intent.StartServiceAfterReboot;

public class BootCompletedReceiver extends BroadcastReceiver
{
    private static final String TAG = "Notifications";

    /**
     * Public so other code can read the same preference key.
     */
    public static final String BootCompletedKey = "BootCompleted";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(BootCompletedKey, true);
        // apply() writes the change asynchronously, so this call does not block the receiver.
        editor.apply();

        Logger.log(TAG, "Received Boot Complete !!");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            Log.i("JobScheduler", "BootCompletedReciever - startService");
            context.startService(new StartServiceAfterReboot(context, intent));
        }
    }
}
