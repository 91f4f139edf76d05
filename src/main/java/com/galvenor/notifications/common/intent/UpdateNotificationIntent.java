/*
 * Explicit intent addressed to NotificationsService with the update action. Callers add the
 * notification's extras before they send it.
 */
package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to overwrite a stored notification.
 */
public class UpdateNotificationIntent extends Intent {

	public UpdateNotificationIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.UPDATE_NOTIFICATION_ACTION");
	}

}
