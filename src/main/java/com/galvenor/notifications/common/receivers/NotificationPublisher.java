package com.galvenor.notifications.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galvenor.notifications.Jobs.Util;
import com.galvenor.notifications.common.CustomNotificationFactory;
import com.galvenor.notifications.common.NotificationProperties;
import com.galvenor.notifications.common.intent.ShowNotificationActivedByTimerIntent;

/**
 * Receives a notification's alarm and hands its extras back to the service as a request to show
 * it now: a job from API 26 on, the service started directly below.
 */
public class NotificationPublisher extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ShowNotificationActivedByTimerIntent showIntent = new ShowNotificationActivedByTimerIntent(context);
		CustomNotificationFactory.copyIntentExtras(intent, showIntent);
		// The alarm has already waited, so TIME must not delay the job a second time.
		showIntent.removeExtra(NotificationProperties.TIME.toString());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Util.scheduleJob(context, showIntent);
		} else {
			context.startService(showIntent);
		}
	}

}
