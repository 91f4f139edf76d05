package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to make one notification wait on another.
 */
public class AddNotificationDependencyIntent extends Intent {

	public AddNotificationDependencyIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.ADD_NOTIFICATION_DEPENDENCY_ACTION");
	}

}
