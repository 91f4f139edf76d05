package com.galvenor.notifications.common.receivers;

/**
 * Keys of the service configuration's extras: alarms that wake the device, and alarms on
 * elapsed real time rather than on the wall clock.
 */
public enum ConfigurationsProperties {
	WAKEUP,
	REAL_TIME
}
