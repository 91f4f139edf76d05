/*
 * Explicit intent addressed to NotificationsService that carries only the activate action string
 * and no extras.
 */
package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to start showing notifications.
 */
public class ActivateServiceIntent extends Intent {

	public ActivateServiceIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.ACTIVATE_SERVICE_ACTION");
	}

}
