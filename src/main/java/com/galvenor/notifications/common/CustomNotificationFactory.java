/*
 * Moves notifications into and out of Intent extras. configureIntentWithNotification writes each
 * field under the string of a NotificationProperties key. convertNotificationFromIntent reads
 * those same keys back, with fallbacks for absent values. The converted notification is then
 * checked, and sound or vibration set on a priority below HIGH is logged as an error. A dependency
 * can also be written to an intent under DependencyProperties keys.
 */
package com.galvenor.notifications.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class CustomNotificationFactory {

	/**
	 * Uses android.util.Log directly, so these errors print even when Logger is not debuggable.
	 * Only MAX and HIGH skip both checks.
	 */
	private static void checkForWrongConfiguration(CustomNotification notification) {

		if (!(notification.getPriority()==NotificationsPriority.MAX || notification.getPriority()==NotificationsPriority.HIGH)) {

			if (notification.getVibrationPattern()!=null) {
				Log.e("Notifications", "The vibration pattern will not reproduce within the notification because the priority is not set as high!");
			}

			if (notification.getSoundName()!=null) {
				Log.e("Notifications", "The sound will not reproduce within the notification because the priority is not set as high!");
			}
			
		}

	}

	/**
	 * Priority goes in as the enum name string. Sound is written only when non-null, while
	 * vibration is written even when null.
	 */
	private static void configureIntentWithNotification(Intent intent, CustomNotification notification) {
		intent.putExtra(NotificationProperties.ID.toString(), notification.getId());
		intent.putExtra(NotificationProperties.TITLE.toString(), notification.getTitle());
		intent.putExtra(NotificationProperties.MESSAGE.toString(), notification.getMessage());
		intent.putExtra(NotificationProperties.TICKER.toString(), notification.getTickerText());
		intent.putExtra(NotificationProperties.EXACT_TIME.toString(), notification.isExactTime());
		intent.putExtra(NotificationProperties.TIME.toString(), notification.getTime());
		intent.putExtra(NotificationProperties.PRIORITY.toString(), notification.getPriorityString());
		intent.putExtra(NotificationProperties.REPEAT.toString(), notification.getRepeats());
		intent.putExtra(NotificationProperties.REPEAT_TIME.toString(), notification.getRepeatTime());
		intent.putExtra(NotificationProperties.ICON_NAME.toString(), notification.getIconName());
		intent.putExtra(NotificationProperties.NAME.toString(), notification.getName());
		intent.putExtra(NotificationProperties.COLOR.toString(), notification.getColor());
		if (notification.getSoundName()!=null) {
			intent.putExtra(NotificationProperties.SOUND_NAME.toString(), notification.getSoundName());
		}
		intent.putExtra(NotificationProperties.VIBRATION_PATTERN.toString(), notification.getVibrationPattern());

	}

	/**
	 * Absent extras fall back to 0 for id, time, repeat, repeatTime and color, to false for
	 * exactTime, and to null for strings. A null icon becomes "-" through the constructor.
	 */
	public static CustomNotification convertNotificationFromIntent(Intent intent) {


		int id = intent.getIntExtra(NotificationProperties.ID.toString(), 0);
		String name = intent.getStringExtra(NotificationProperties.NAME.toString());
		String title = intent.getStringExtra(NotificationProperties.TITLE.toString());
		String message = intent.getStringExtra(NotificationProperties.MESSAGE.toString());
		String ticker = intent.getStringExtra(NotificationProperties.TICKER.toString());
		boolean exactTime = intent.getBooleanExtra(NotificationProperties.EXACT_TIME.toString(), false);
		long time = intent.getLongExtra(NotificationProperties.TIME.toString(), 0);
		String priorityString = intent.getStringExtra(NotificationProperties.PRIORITY.toString());
		int repeat = intent.getIntExtra(NotificationProperties.REPEAT.toString(), 0);
		long repeatTime = intent.getLongExtra(NotificationProperties.REPEAT_TIME.toString(), 0);
		String icon = intent.getStringExtra(NotificationProperties.ICON_NAME.toString());
		String sound = intent.getStringExtra(NotificationProperties.SOUND_NAME.toString());
		long[] vibration = intent.getLongArrayExtra(NotificationProperties.VIBRATION_PATTERN.toString());
		int color = intent.getIntExtra(NotificationProperties.COLOR.toString(), 0);
		
		NotificationsPriority priority = NotificationsPriority.DEFAULT;
		// valueOf throws IllegalArgumentException for a name that matches no constant; both that
		// case and an absent priority end in DEFAULT.
		try {
			if (priorityString!=null) {
				priority = NotificationsPriority.valueOf(priorityString);
			}
		} catch (Exception e) {
			priority = NotificationsPriority.DEFAULT;
		}

		
		CustomNotification notification = new CustomNotification(name, title, message,
				ticker, exactTime, time, priority, repeat, repeatTime, icon, sound, vibration, color);

		notification.setId(id);

		if (sound!=null) {
			notification.setSoundName(sound);
		}

		if (vibration!=null) {
			notification.setVibrationPattern(vibration);
		}

		// Runs on every conversion, so each intent read with a low priority and a sound or
		// vibration logs again.
		checkForWrongConfiguration(notification);

		return notification;

	}

	public static void copyIntentExtras(Intent source, Intent destination) {
		destination.putExtras(source.getExtras());
	}

	/**
	 * Writes name, dependency and time but no ID, so
	 * NotificationDependencyFactory.convertDependencyFromIntent reads id 0 from such an intent.
	 */
	public static Intent createIntentForDependency(NotificationDependency dependency, Intent intent) {
		intent.putExtra(DependencyProperties.NAME.toString(), dependency.getNotificationNameID());
		intent.putExtra(DependencyProperties.DEPENDENCY.toString(), dependency.getDependsOnNameID());
		intent.putExtra(DependencyProperties.TIME.toString(), dependency.getTimeBetween());
		return intent;
	}

	/**
	 * Builds an explicit intent that targets clazz, then fills it with the notification's fields.
	 */
	public static Intent createIntentForNotification(Activity activity, Class clazz, CustomNotification notification) {
		Intent intent = new Intent(activity,clazz);
		configureIntentWithNotification(intent, notification);
		return intent;
	}

	/**
	 * Writes into the caller's intent and returns that same object.
	 */
	public static Intent createIntentForNotification(CustomNotification notification, Intent intent) {
		configureIntentWithNotification(intent, notification);
		return intent;
	}

}
