package com.galvenor.notifications.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.galvenor.notifications.Jobs.Util;
import com.galvenor.notifications.common.CustomNotification;
import com.galvenor.notifications.common.CustomNotificationFactory;
import com.galvenor.notifications.common.NotificationDependency;
import com.galvenor.notifications.common.NotificationDependencyFactory;
import com.galvenor.notifications.common.Tools;
import com.galvenor.notifications.common.intent.ActivateServiceIntent;
import com.galvenor.notifications.common.intent.AddNotificationDependencyIntent;
import com.galvenor.notifications.common.intent.AddNotificationIntent;
import com.galvenor.notifications.common.intent.ConfigureServiceIntent;
import com.galvenor.notifications.common.intent.DeactivateServiceIntent;
import com.galvenor.notifications.common.intent.RemoveNotificationDependencyIntent;
import com.galvenor.notifications.common.intent.RemoveNotificationIntent;
import com.galvenor.notifications.common.intent.UpdateNotificationIntent;
import com.galvenor.notifications.service.NotificationsService;
import com.galvenor.notifications.storage.NotificationsManager;

import java.util.Iterator;

/**
 * this InitializedNotificationsServiceWrapper is an implementation of the AbstractNotificationsWrapper class
 * It is used to wrap all the service's functionalities at a high level
 */

public class InitializedNotificationsServiceWrapper 
	extends AbstractNotificationsWrapper {

	/**
	 * Manager to deal with the storage of notifications
	 */
	private NotificationsManager manager;
	
	
	/**
	 * Starts the service directly before Android API 26 and schedules a job from API 26 on
	 */
	private void enqueueWorkOnService(Intent intent) {
		// From API 26, apps are limited in starting background services, so the work goes through
		// Util.scheduleJob there and through startService on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Util.scheduleJob(this.getActivity(), intent);
		}
		else {
			this.getActivity().startService(intent);
		}
	}

	/**
	 * init Service and register Activity
	 */
	public void init(Activity activity,boolean wakeUp,boolean realTime) {

		// Must run first, because the intent and manager below read the activity through
		// getActivity.
		super.init(activity,wakeUp,realTime);

		ConfigureServiceIntent configureIntent = new ConfigureServiceIntent(this.getActivity(),wakeUp,realTime);

 
		// The configuration is only queued, so the service applies it later and this call returns
		// before it takes effect.
		this.enqueueWorkOnService(configureIntent);

		// The manager stays null until init runs. Until then, getNotificationsScheduled and both
		// debug getters throw a NullPointerException.
		this.manager = new NotificationsManager(this.getActivity());
	}

	/**
	 * add notification to be scheduled
	 */
	public void addNotification(String identifier,
								String title,
								String message,
								String ticker,
								boolean exactTime,
								long time,
								int priority,
								int repeat,
								long repeatTime,
								String icon,
								String sound,
								long[] vibration,
								int color) {

		CustomNotification notification = new CustomNotification(
				identifier,
				title,
				message,
				ticker,
				exactTime,
				time,
				priority,
				repeat,
				repeatTime,
				icon,
				sound,
				vibration,
				color);
		
		AddNotificationIntent serviceIntent = new AddNotificationIntent(this.getActivity());
		
		// All the notification's fields travel in the intent. The service stores them later, so
		// nothing is scheduled yet when this method returns.
		Intent intent = CustomNotificationFactory.createIntentForNotification(notification, serviceIntent);
		
		this.enqueueWorkOnService(intent);
	}

	/**
	 * update notification to be scheduled
	 */
	public void updateNotification(String identifier,
								   String title,
								   String message,
								   String ticker,
								   boolean exactTime,
								   long time,
								   int priority,
								   int repeat,
								   long repeatTime,
								   String icon,
								   String sound,
								   long[] vibration,
								   int color) {

		CustomNotification notification = new CustomNotification(
				identifier,
				title,
				message,
				ticker,
				exactTime,
				time,
				priority,
				repeat,
				repeatTime,
				icon,
				sound,
				vibration,
				color);
		
		UpdateNotificationIntent serviceIntent = new UpdateNotificationIntent(this.getActivity());
		
		Intent intent = CustomNotificationFactory.createIntentForNotification(notification, serviceIntent);
		
		this.enqueueWorkOnService(intent);
	}

	/**
	 * remove notification if scheduled to be scheduled
	 */
	public void removeNotification(String identifier) {

		RemoveNotificationIntent serviceIntent = new RemoveNotificationIntent(this.getActivity());
		
		// Removal is keyed on the identifier alone, so a notification built only from it is sent.
		Intent intent = CustomNotificationFactory.createIntentForNotification(new CustomNotification(identifier), serviceIntent);
		
		this.enqueueWorkOnService(intent);
	}


	/**
	 * add dependency between notifications
	 */
	public void addNotificationDependency(String depender, String dependee,int timeBetween) {
		AddNotificationDependencyIntent serviceIntent = new AddNotificationDependencyIntent(this.getActivity());

		NotificationDependency dependency = new NotificationDependency(depender,dependee,timeBetween,true);
		Intent intent = CustomNotificationFactory.createIntentForDependency(dependency, serviceIntent);
		
		this.enqueueWorkOnService(intent);
	}

	/**
	 * remove dependency between notifications
	 */
	public void removeNotificationDependency(String depender, String dependee){
	
		RemoveNotificationDependencyIntent serviceIntent = new RemoveNotificationDependencyIntent(this.getActivity());

		// The time between plays no part in removal and is passed as 0. The depender and
		// dependee pair selects the dependency.
		NotificationDependency dependency = new NotificationDependency(depender,dependee,0L,true);
 
		Intent intent = NotificationDependencyFactory.createIntentForDependency(dependency, serviceIntent);
		
		this.enqueueWorkOnService(intent);
	}

	/**
	 * set Service as Active to run
	 */
	public void setNotificationsServicesActive(boolean value) {

		Intent intent = null;
		
		// Both branches give a non-null intent, so a request is always queued, whichever the
		// value.
		if (!value) {
			intent = new DeactivateServiceIntent(this.getActivity());
		} else {
			intent = new ActivateServiceIntent(this.getActivity());
		}
		
		this.enqueueWorkOnService(intent);
	}

	
	/**
	 * check if Service is Active to run or should Run
	 */
	public boolean isNotificationsServiceActive() {
		// Reports the stored active flag. This can differ from whether the service is actually
		// running, which isNotificationsServiceRunning checks.
		return NotificationsService.isServiceActive(this.getActivity());
	}

	/**
	 * check if Service is really Running
	 */
	public boolean isNotificationsServiceRunning() {

		return Tools.isServiceRunning(this.getActivity(),NotificationsService.class);
	}
	
	/**
	 * get list of registered notifications
	 */
	public String getNotificationsList() {
		return new String();
	}
	
	/**
	 * get Notifications Scheduled
	 */
	public String getNotificationsScheduled() {
		
		// Example: scheduled notifications named a and b give "{a,b,}". The trailing comma is
		// kept, and an empty list gives "{}".
		Iterator<CustomNotification> iterator = this.manager.getScheduledNotifications().iterator();
		
		String list = "{";
		
		while (iterator.hasNext()) {
 
			list = list + iterator.next().getName() + ",";
		}
		
		list += "}";
		
		
		return list;
	}

	
	/**
	 * get debug info for notifications storage
	 */
	public String getNotificationsDebugInfo() {
		// The table name must match the one used by the storage in NotificationsManager.
		return this.manager.getTableAsString("NOTIFICATIONS");
				
	}
	
	/**
	 * get debug info for dependencies storage
	 */
	public String getDependenciesDebugInfo() {
		return this.manager.getTableAsString("DEPENDENCIES");
	}
	
	
}
