package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to check whether the device rebooted and, if so, reschedule the notifications.
 */
public class StartServiceAfterReboot extends Intent {

	public StartServiceAfterReboot(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.START_SERVICE_AFTER_REBOOT_ACTION");
	}

	/**
	 * Carries the extras of the intent that was received, such as the boot broadcast.
	 */
	public StartServiceAfterReboot(Context context, Intent received) {
		this(context);
		putExtras(received);
	}

}
