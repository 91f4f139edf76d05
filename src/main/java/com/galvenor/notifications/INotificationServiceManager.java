/*
 * Contract for the notification store: add one full record, read the whole list, remove or toggle
 * one by its int id, clear everything, or toggle every record at once through the overload without
 * an id.
 */
package com.galvenor.notifications;

import com.galvenor.notifications.common.CustomNotification;

import java.util.Vector;

/**
 * Storage of the notifications that the services schedule and show.
 */
public interface INotificationServiceManager {

	void addNotification(int id, String nameID, String title, String message, String tickerText,
			boolean showTime, long time, int priority, int repeats, long repeatTime, String iconName,
			String soundName, long[] vibrate, int color, int showedCounter, long lastTimeShowed,
			boolean scheduled, boolean active);

	void clearNotifications();

	Vector<CustomNotification> getNotificationsList();

	void removeNotification(int id);

	void setNotificationsActive(int id, boolean active);

	void setNotificationsActive(boolean active);

}
