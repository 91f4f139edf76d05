/*
 * On the boot broadcast, reads the test-mode preferences and registers a repeating RTC_WAKEUP
 * alarm that broadcasts to StartSelviRaService 20 seconds from now and then roughly every half
 * hour.
 */
package com.welsanex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Calendar;

/*
 * Schedules the daily reward check when the device has booted.
 */

public class DailyRewardBootReceiver extends BroadcastReceiver 
{

  private static final String TAG = "BXService";
  /**
   * Starts at 120, and since it is static, a value set in onReceive lasts only while the process
   * lives.
   */
  private static long repeat_time = 120;  

  @Override
  public void onReceive(Context context, Intent workIntent) 
  {
	  	int testMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("DR_testmode", 0);  
	  	int timeTestMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("DR_timetestmode", 0);
	  
	  	// Both preferences are needed: DR_testmode 1 with DR_timetestmode 60 sets 60, while
	  	// DR_timetestmode 0 keeps the current value.
	  	if(testMode != 0 && timeTestMode >0)
	  		DailyRewardBootReceiver.repeat_time = timeTestMode;
	  
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, StartSelviRaService.class);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this intent and request code
		// 0, so only the alarm set below stays live.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Calendar cal = Calendar.getInstance();

	    // Start service in 20 seconds from boot
	    cal.add(Calendar.SECOND, 20);
	  
		// Schedule the alarm!  In this case, every 30 minutes
	    am.setInexactRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pending);
		
  }

}
