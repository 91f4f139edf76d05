package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to store a notification, or overwrite the one of the same name.
 */
public class AddNotificationIntent extends Intent {

	public AddNotificationIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.ADD_NOTIFICATION_ACTION");
	}

}
