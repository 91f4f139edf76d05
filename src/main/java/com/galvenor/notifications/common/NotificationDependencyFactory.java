/*
 * Moves a NotificationDependency into and out of Intent extras keyed by DependencyProperties
 * names. The create methods write id, time and both names, and convertDependencyFromIntent reads
 * them back into a new dependency.
 */
package com.galvenor.notifications.common;

import android.app.Activity;
import android.content.Intent;

public class NotificationDependencyFactory {

	/**
	 * Writes id, time and both names under DependencyProperties keys. These must match the keys
	 * read in convertDependencyFromIntent.
	 */
	private static void configureIntentWithDependency(Intent intent, NotificationDependency dependency) {
		intent.putExtra(DependencyProperties.ID.toString(), dependency.getId());
		intent.putExtra(DependencyProperties.TIME.toString(), dependency.getTimeBetween());
		intent.putExtra(DependencyProperties.NAME.toString(), dependency.getNotificationNameID());
		intent.putExtra(DependencyProperties.DEPENDENCY.toString(), dependency.getDependsOnNameID());
	}

	/**
	 * Absent extras give id 0, time 0 and null names. The result is always active, because the
	 * active flag is never written to the intent.
	 */
	public static NotificationDependency convertDependencyFromIntent(Intent intent) {

		int id = intent.getIntExtra(DependencyProperties.ID.toString(), 0);
		String name = intent.getStringExtra(DependencyProperties.NAME.toString());
		String dependsOn = intent.getStringExtra(DependencyProperties.DEPENDENCY.toString());
		long time = intent.getLongExtra(DependencyProperties.TIME.toString(), 0);
		
		NotificationDependency dependency = new NotificationDependency(name, dependsOn, time, true);
		dependency.setId(id);

		return dependency;

	}

	/**
	 * Keys already present in destination are overwritten by source values with the same name.
	 */
	public static void copyIntentExtras(Intent source, Intent destination) {
		destination.putExtras(source.getExtras());
	}

	/**
	 * Builds an explicit intent that targets clazz, then writes the dependency into it.
	 */
	public static Intent createIntentForDependency(Activity activity, Class clazz, NotificationDependency dependency) {
		Intent intent = new Intent(activity,clazz);
		configureIntentWithDependency(intent, dependency);
		return intent;
	}

	public static Intent createIntentForDependency(NotificationDependency dependency, Intent intent) {
		configureIntentWithDependency(intent, dependency);
		return intent;
	}

}
