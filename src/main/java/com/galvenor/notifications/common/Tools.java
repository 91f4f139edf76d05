/*
 * Helpers that ask ActivityManager about the app's own process and services. Each returns false
 * when the system gives back no list, and stops at the first match it finds.
 */
package com.galvenor.notifications.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Tools {

	/**
	 * True when a service of this class is running in the app.
	 */
	public static boolean isServiceRunning(Context context, Class serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE sets the result limit high enough that no running service is left out
		// before the name check.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo service : services) {
			// Compares fully qualified names: getName gives
			// "com.galvenor.notifications.service.NotificationsService", and only a component with
			// exactly that class name counts as running.
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True while the app's process is in the foreground.
	 */
	public static boolean isAppRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		// The first process whose name equals the package name decides the result. A process named
		// with a ":suffix" does not match.
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				// Importance must equal IMPORTANCE_FOREGROUND exactly, so a process that is only
				// visible or perceptible yields false.
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

}
