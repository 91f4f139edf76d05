package com.galvenor.notifications.common;

/**
 * Keys of a dependency's extras, used by their enum names: NAME is the waiting notification,
 * DEPENDENCY the one it waits on, TIME the gap between them.
 */
public enum DependencyProperties {
	ID,
	NAME,
	DEPENDENCY,
	TIME
}
