package com.welsanex;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galvenor.notifications.service.NotificationsJobService;
import com.miteTo.DailyReward;

import java.util.Calendar;
import java.util.List;

public class SelviRaService extends Service 
{

	// Constants defined
	private final static boolean LOGMODE = false;
	
	// Constants defined
	private final static String TAG = "BXService";

	/* Hours between daily reward notifications */
	private final static long TIME_SEND_NOTIFICATION = 24;
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		  
		// Each start does one reward check and then stops; START_NOT_STICKY keeps the system from
		// restarting it.
		this.sendDailyReward();
		
		this.stopService(intent);
		
		return START_NOT_STICKY;
		
	}
	
	/*
	 * Posts a local notification that opens the app when tapped
	 */
	
	public void SendNotification(String ticker, String title, String message, boolean stickyNotification, boolean Quiet, int notID)
    {	
		//Check if there's a small icon
		int id;
		try
		{ //notification icon
			// getIdentifier returns 0 for a missing name instead of throwing, so the id == 0 check
			// below is the usual fallback path.
			id = getResources().getIdentifier("ic_stat_notify_msg", "drawable", getPackageName());
		} 
		catch (Exception e)
		{
			id = getResources().getIdentifier("app_icon", "drawable", getPackageName());
		}

		//If not
		if (id == 0)
		{ // fall back to the app icon
			id = getResources().getIdentifier("app_icon", "drawable", getPackageName());
		}
		
        long when = System.currentTimeMillis();
        
        // Launches the app when the notification is selected
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification is posted only to an existing channel: the app's one
            NotificationsJobService.createChannels(this);
        }
        
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, NotificationsJobService.CHANNEL_ID)
                        .setSmallIcon(id)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setTicker(ticker)
                        .setWhen(when)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent);

        if (stickyNotification) 
        {
            // Launch the app also when the notification is dismissed
        	builder.setDeleteIntent(pendingIntent);
        }

        // 23 is a bit mask of NotificationCompat DEFAULT_* flags.
        builder.setDefaults(23);

        // notID is fixed at 1 by the caller, so a new reward notification replaces the previous
        // one.
        mNotificationManager.notify(notID, builder.build());    
    }
	
	private boolean sendDailyReward()
	{
        try 
		{
			boolean rewardDue = this.checkRewardGiftState();
	
			boolean notificationsOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DR_notificate", true);
			
			// A reward is due
			if (rewardDue == true)
			{
				int gift_pendent = PreferenceManager.getDefaultSharedPreferences(this).getInt("DR_dailyCounter", 0);
				int final_day = PreferenceManager.getDefaultSharedPreferences(this).getInt("DR_finalday", 0);
				boolean giftdelivered = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DR_giftdelivered", false);
			            
				// LoadXML Gift Reward File
				DailyReward.loadXML(this);
					
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				// $giftPendentdeliver is TRUE
				if (giftdelivered == true)
				{
					// The day just delivered is saved as the actual gift before the counter moves
					// on.
					editor.putInt("DR_actualgift", gift_pendent);
					// $giftPendent is limit reward
					// change to $giftPendentToDeliver = ZERO $giftPendent
	        		// Otherwise to ++$giftPendentToDeliver
					if (gift_pendent == final_day)
						gift_pendent = 0;
					else
						++gift_pendent;
					
					editor.putBoolean("DR_giftdelivered", false);
				}
					
				// Get $giftPendent Title and Description from the loaded XML
				String gift_title = DailyReward.getGiftTodayTitleById(gift_pendent);
		        String gift_description = DailyReward.getGiftTodayDescriptionById(gift_pendent);
				
				editor.putInt("DR_dailyCounter", gift_pendent);
				editor.putBoolean("DR_giftavailable", true);
				// All counter changes are committed together before the notification, so the state
				// holds even if posting fails.
				editor.putInt("DR_sendintestmode", 1);
				editor.commit();
				
				// notificationsOn is TRUE AND Application is not running!!
				if (this.isAppRunning() == false)
				{
					int notific = 1;
					// notificationsOn is "true"			
					if (notificationsOn == true)
					{
					    //Try SendNotification
					    this.SendNotification(gift_title, gift_title, gift_description, false, false, notific);
					}	
				}
				// End SENT MESSAGE
				
				return true;
			}
		} catch (Exception e) 
		{
			Log.i(TAG, "sendDailyGiftReward() method raised an exception: " + e.toString() + " " + String.valueOf(e.getCause()));
		}
		
		return false;
	}
	
	/**
	 * Returns true when at least 24 hours have passed since "DR_lastdispatched", and records the
	 * current time as the new dispatch.
	 */
	public boolean checkRewardGiftState()
	{
		/*
		 * Store values between instances here
		 */   
	    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

	    // Hours since the last dispatched reward
	    Calendar now = Calendar.getInstance();
	    long lastDispatched = PreferenceManager.getDefaultSharedPreferences(this).getLong("DR_lastdispatched", 0);
	    // The time is cut down to whole hours, e.g. 23h59m gives 23, which is still too early.
	    long hours = (now.getTimeInMillis() - lastDispatched) / (60 * 60 * 1000);
	    
	    int testMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("DR_testmode", 0);  
  	  	int timeTestMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("DR_timetestmode", 0);
  	  
	    if (hours < TIME_SEND_NOTIFICATION)
	    {
	    	// In test mode the wait is timeTestMode seconds instead of 24 hours; e.g. 120 means 2
	    	// minutes.
	    	if(testMode == 1 && timeTestMode > 0 && (now.getTimeInMillis() - lastDispatched) >= (timeTestMode * 1000))
	    	{
	    		// Test mode writes "DR_lastdatePlayed" and not "DR_lastdispatched", so the 24-hour
	    		// timer is not reset.
	    		editor.putLong("DR_lastdatePlayed", Calendar.getInstance().getTimeInMillis());
	    		editor.commit();
	    		
	    		return true;
	    	}
	    	
	    	return false;	
	    }
	    else
	    {
	    	editor.putLong("DR_lastdispatched", Calendar.getInstance().getTimeInMillis());
	    	editor.commit();
	    	
	    	return true;
	    }
	    	
	}
	
	private boolean isAppRunning()
	{
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);  
	    // The app runs when its own process is in front, that is, one of its screens is shown.
	    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();  
	      
	    boolean appInFront = false;
	    for (ActivityManager.RunningAppProcessInfo process : processes)
	    	appInFront |= process.processName.equals(this.getPackageName()) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	    
		if(appInFront == true)
			return true;
		
		return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
	    return null;
	}

}
