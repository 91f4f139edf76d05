/*
 * A static front door that forwards each call to one shared AbstractNotificationsWrapper held in a
 * static field. Until init is called, that field holds a
 * NotInitializedNotificationsServiceWrapper, so calls made before init go there. Calling init
 * replaces it with an InitializedNotificationsServiceWrapper, which serves every later call. The
 * overloads that take vibration as a String parse it into a long[] before forwarding. Most methods
 * also send a short trace through Logger, which prints only when Logger is set debuggable.
 */
package com.galvenor.notifications;

import android.app.Activity;

import com.galvenor.notifications.common.Logger;
import com.galvenor.notifications.wrapper.AbstractNotificationsWrapper;
import com.galvenor.notifications.wrapper.InitializedNotificationsServiceWrapper;
import com.galvenor.notifications.wrapper.NotInitializedNotificationsServiceWrapper;

public class NotificationsServiceWrapper {
	
	private final static String TAG = "Notifications";
	
	/**
	 * Shared by all static methods of this class and swapped only by the init overloads; each
	 * forwarding call reads whichever wrapper is current at that moment.
	 */
	private static AbstractNotificationsWrapper wrapper = new NotInitializedNotificationsServiceWrapper();
	
	/**
	 * Vibration arrives as '#'-separated numbers and is converted by stringToLongArray before
	 * forwarding, so a malformed element throws NumberFormatException and nothing reaches the
	 * wrapper.
	 */
	public static void addNotification(String nameID, String title,
			String message, String ticker, boolean exactTime, long time,
			int priority, int repeat, long repeatTime, String icon,
			String sound, String vibration, int color) {
		
		wrapper.addNotification(nameID, title, message, ticker, exactTime, time, priority, repeat, repeatTime, icon, sound, stringToLongArray(vibration), color);
		
		Logger.log(TAG, "Notifications addNotification");

	}
	
	/**
	 * Null or "" gives null. Otherwise the string is split on '#' and each piece is parsed with
	 * Long.valueOf, so "100#200#300" gives {100, 200, 300}. Because String.split drops trailing
	 * empty pieces, "100#200#" gives {100, 200}, while a leading '#' or a space inside a piece
	 * makes parsing throw.
	 */
	private static long[] stringToLongArray(String arrayInString) {
		
		if (arrayInString==null) {
			return null;
		}
		if (arrayInString.isEmpty()) {
			return null;
		}
		String[] elements = arrayInString.split("#");
		long[] array = new long[elements.length];
		int i=0;
		for (String element: elements) {
			array[i++] = Long.valueOf(element);
		}
		
		return array;
		
	}


	/**
	 * Same as the String overload, but the vibration array is passed through unchanged, including
	 * null.
	 */
	public static void addNotification(String nameID, String title,
			String message, String ticker, boolean exactTime, long time,
			int priority, int repeat, long repeatTime, String icon,
			String sound, long[] vibration, int color) {
		
		wrapper.addNotification(nameID, title, message, ticker, exactTime, time, priority, repeat, repeatTime, icon, sound, vibration, color);

		Logger.log(TAG, "Notifications addNotification");
	
	}

	/**
	 * betweenTime is an int here and is handed to the wrapper unchanged.
	 */
	public static void addNotificationDependency(String notificationNameID, String dependsOnNotificationNameID, int betweenTime) {
		
		wrapper.addNotificationDependency(notificationNameID, dependsOnNotificationNameID, betweenTime);


		Logger.log(TAG, "Notifications addNotificationDependency");
	
	}
		
	
	public static String getDependenciesDebugInfo() {

		Logger.log(TAG, "Notifications getDependenciesDebugInfo");
		
		return wrapper.getDependenciesDebugInfo();
		
	}


	public static String getNotificationNameArgument() {

		Logger.log(TAG, "Notifications getNotificationNameArgument");
		
		return wrapper.getNotificationNameArgument();
		
	}

	public static String getNotificationsDebugInfo() {

		Logger.log(TAG, "Notifications getNotificationsDebugInfo");
		
		return wrapper.getNotificationsDebugInfo();

	}


	/**
	 * Unlike the other getters, this one writes no trace.
	 */
	public static String getNotificationsList() {
		
		return wrapper.getNotificationsList();

	}

	public static String getNotificationsScheduled() {
		
		Logger.log(TAG, "Notifications getNotificationsScheduled");
		
		return wrapper.getNotificationsScheduled();

	}


	/**
	 * Always builds a fresh wrapper, so state held by an earlier one is no longer reachable
	 * through this class. wakeUp and realTime both default to false.
	 */
	public static void init(Activity activity){
		wrapper = new InitializedNotificationsServiceWrapper();
		wrapper.init(activity, false, false);
		
		Logger.log(TAG, "Notifications init");
	}
	
	/**
	 * Also replaces the current wrapper. The two flags are passed straight to the new wrapper's
	 * init, and the trace is logged only after init returns.
	 */
	public static void init(Activity activity, boolean wakeUp, boolean realTime){
		wrapper = new InitializedNotificationsServiceWrapper();
		wrapper.init(activity, wakeUp, realTime);
		
		Logger.log(TAG, "Notifications init");

	}
	
	/**
	 * Delegates without logging, so repeated polling adds no trace lines.
	 */
	public static boolean isNotificationsServiceActive() {

		return wrapper.isNotificationsServiceActive();
		
	}

	public static void removeNotification(String name) {
		
		wrapper.removeNotification(name);

		Logger.log(TAG, "Notifications removeNotification");

	}

	public static void removeNotificationDependency(String notificationNameID, String dependsOnNotificationNameID) {
		
		wrapper.removeNotificationDependency(notificationNameID, dependsOnNotificationNameID);

		Logger.log(TAG, "Notifications removeNotificationDependency");

	}

	/**
	 * The trace line includes the flag value, e.g. "Notifications setNotificationsServicesActive
	 * true".
	 */
	public static void setNotificationsServicesActive(boolean makeActive) {
		
		wrapper.setNotificationsServicesActive(makeActive);

		Logger.log(TAG, "Notifications setNotificationsServicesActive " + makeActive);
	
	}

	/**
	 * Parses vibration with the same '#' rules as addNotification, then forwards to the wrapper's
	 * update path instead of its add path.
	 */
	public static void updateNotification(String nameID, String title,
			String message, String ticker, boolean exactTime, long time,
			int priority, int repeat, long repeatTime, String icon,
			String sound, String vibration, int color) {
		
		wrapper.updateNotification(nameID, title, message, ticker, exactTime, time, priority, repeat, repeatTime, icon, sound, stringToLongArray(vibration), color);
		
		Logger.log(TAG, "Notifications updateNotification");

	}

	public static void updateNotification(String nameID, String title,
			String message, String ticker, boolean exactTime, long time,
			int priority, int repeat, long repeatTime, String icon,
			String sound, long[] vibration, int color) {
		wrapper.updateNotification(nameID, title, message, ticker, exactTime, time, priority, repeat, repeatTime, icon, sound, vibration, color);

		Logger.log(TAG, "Notifications updateNotification");

	}



}
