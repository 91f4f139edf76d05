package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to stop and deactivate a notification.
 */
public class RemoveNotificationIntent extends Intent {

	public RemoveNotificationIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.REMOVE_NOTIFICATION_ACTION");
	}

}
