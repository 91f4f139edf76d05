package com.galvenor.notifications.common;

/**
 * Keys of a notification's extras, used by their enum names (toString), e.g. "TIME" and "NAME".
 */
public enum NotificationProperties {
	ID,
	NAME,
	TITLE,
	MESSAGE,
	TICKER,
	EXACT_TIME,
	TIME,
	PRIORITY,
	REPEAT,
	REPEAT_TIME,
	ICON_NAME,
	SOUND_NAME,
	VIBRATION_PATTERN,
	COLOR
}
