package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to drop a dependency between two notifications.
 */
public class RemoveNotificationDependencyIntent extends Intent {

	public RemoveNotificationDependencyIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.REMOVE_NOTIFICATION_DEPENDENCY_ACTION");
	}

}
