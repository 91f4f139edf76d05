package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to stop showing notifications and cancel the scheduled ones.
 */
public class DeactivateServiceIntent extends Intent {

	public DeactivateServiceIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.DEACTIVATE_SERVICE_ACTION");
	}

}
