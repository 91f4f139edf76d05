package com.galvenor.notifications.wrapper;

import android.app.Activity;

/**
 * this AbstractNotificationsWrapper is an abstract class wrapping all the service's functionalities
 * to handle Notifications at a high level
 */

public abstract class AbstractNotificationsWrapper {

	/**
	 * name of the argument that carries the notification name
	 */
	public static String OnStartActivityNotificationNameArgument = "Invoker";


	/**
	 * Set by init or setActivity. Subclasses use it as the Context for every service call, so it
	 * must be set before any other method runs.
	 */
	private Activity activity;
	
	public Activity getActivity() {
		return this.activity;
	}

	/**
	 * Returns the shared static field, so every instance reports the same name. Changing that
	 * field affects all wrappers.
	 */
	public String getNotificationNameArgument() {
		return AbstractNotificationsWrapper.OnStartActivityNotificationNameArgument;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * init Service and register Activity
	 */
	public void init(Activity activity,boolean wakeUp,boolean realTime) {
		// Only the activity is kept here and the wake-up and real-time flags are ignored. Overrides
		// should call this first so that getActivity is set before they use it.
		this.activity = activity;
	}

	/**
	 * add notification to be scheduled
	 */
	public abstract void addNotification(String identifier, String title, String message, String ticker, boolean exactTime, long time, int priority, int repeat, long repeatTime, String icon, String sound, long[] vibration, int color);

	/**
	 * update notification to be scheduled
	 */
	public abstract void updateNotification(String identifier, String title, String message, String ticker, boolean exactTime, long time, int priority, int repeat, long repeatTime, String icon, String sound, long[] vibration, int color);

	/**
	 * remove notification if scheduled to be scheduled
	 */
	public abstract void removeNotification(String identifier);


	/**
	 * add dependency between notifications
	 */
	public abstract void addNotificationDependency(String depender, String dependee,int timeBetween);

	/**
	 * remove dependency between notifications
	 */
	public abstract void removeNotificationDependency(String depender, String dependee);


	/**
	 * set Service as Active to run
	 */
	public abstract void setNotificationsServicesActive(boolean value);

	/**
	 * check if Service is Active to run or should Run
	 */
	public abstract boolean isNotificationsServiceActive();

	/**
	 * check if Service is really Running
	 */
	public abstract boolean isNotificationsServiceRunning();

	/**
	 * get list of registered notifications
	 */
	public abstract String getNotificationsList();

	/**
	 * get Notifications Scheduled
	 */
	public abstract String getNotificationsScheduled();


	/**
	 * get debug info for notifications storage
	 */
	public abstract String getNotificationsDebugInfo();

	/**
	 * get debug info for dependencies storage
	 */
	public abstract String getDependenciesDebugInfo();

}
