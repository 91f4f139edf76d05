package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.common.receivers.ConfigurationsProperties;
import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to configure its alarms: whether they wake the device, and whether they run on
 * elapsed real time instead of the wall clock.
 */
public class ConfigureServiceIntent extends Intent {

	public ConfigureServiceIntent(Context context, boolean wakeUp, boolean realTime) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.CONFIGURE_SERVICE_ACTION");
		putExtra(ConfigurationsProperties.WAKEUP.toString(), wakeUp);
		putExtra(ConfigurationsProperties.REAL_TIME.toString(), realTime);
	}

}
