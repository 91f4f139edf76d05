package com.galvenor.notifications.common.intent;

import android.content.Context;
import android.content.Intent;

import com.galvenor.notifications.service.NotificationsService;

/**
 * Asks the service to show a notification whose time has come.
 */
public class ShowNotificationActivedByTimerIntent extends Intent {

	public ShowNotificationActivedByTimerIntent(Context context) {
		super(context, NotificationsService.class);
		setAction("com.galvenor.notifications.SHOW_NOW_DELAYED_NOTIFICATION_ACTION");
	}

}
