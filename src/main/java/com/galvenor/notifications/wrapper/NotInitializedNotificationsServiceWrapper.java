/*
 * Stands in for the wrapper before init: every mutating call logs a warning through Logger and
 * returns, and every query gives a fixed value. This lets callers run against the wrapper from
 * start-up without checking whether it is ready.
 */
package com.galvenor.notifications.wrapper;

import com.galvenor.notifications.common.Logger;

/**
 * What calls made before NotificationsServiceWrapper.init reach: there is no activity to reach the
 * service through yet, so each call only logs a warning and changes nothing.
 */
public class NotInitializedNotificationsServiceWrapper extends AbstractNotificationsWrapper {

	/**
	 * Tag passed to Logger.warning for every warning from this class.
	 */
	private static final String TAG = "Notifications";

	/**
	 * Logs, for example, "removeNotification called before init; ignored".
	 */
	private void warn(String call) {
		Logger.warning(TAG, call + " called before init; ignored");
	}

	public void addNotification(String identifier, String title, String message, String ticker, boolean exactTime, long time, int priority, int repeat, long repeatTime, String icon, String sound, long[] vibration, int color) {
		warn("addNotification");
	}

	public void updateNotification(String identifier, String title, String message, String ticker, boolean exactTime, long time, int priority, int repeat, long repeatTime, String icon, String sound, long[] vibration, int color) {
		warn("updateNotification");
	}

	public void removeNotification(String identifier) {
		warn("removeNotification");
	}

	public void addNotificationDependency(String depender, String dependee, int timeBetween) {
		warn("addNotificationDependency");
	}

	public void removeNotificationDependency(String depender, String dependee) {
		warn("removeNotificationDependency");
	}

	public void setNotificationsServicesActive(boolean value) {
		warn("setNotificationsServicesActive");
	}

	/**
	 * Reports the service as inactive and not running, because no service can be reached before
	 * init.
	 */
	public boolean isNotificationsServiceActive() {
		return false;
	}

	public boolean isNotificationsServiceRunning() {
		return false;
	}

	public String getNotificationsList() {
		return new String();
	}

	/**
	 * Returns "{}", unlike the three other text getters, which return an empty string.
	 */
	public String getNotificationsScheduled() {
		return "{}";
	}

	public String getNotificationsDebugInfo() {
		return new String();
	}

	public String getDependenciesDebugInfo() {
		return new String();
	}

}
