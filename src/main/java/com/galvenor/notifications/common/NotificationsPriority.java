package com.galvenor.notifications.common;

/**
 * Notification priority; CustomNotification maps it to the ints -2..+2.
 */
public enum NotificationsPriority {
	MIN,
	LOW,
	DEFAULT,
	HIGH,
	MAX
}
