/*
 * Holds the column-name strings shared by the schema in NotificationsDataBaseHelper and the code
 * that reads and writes rows. A renamed value must be changed in both places, because existing
 * databases keep the old names.
 */
package com.galvenor.notifications.storage;

/**
 * Column names of the NOTIFICATIONS and DEPENDENCIES tables.
 */
public class DataProviderContract {

	// NOTIFICATIONS; its row key is "_id", beside the notification's own id column.
	public static final String NOTIFICATION_ID_COLUMN = "ID";
	public static final String NOTIFICATION_ID_NAME_COLUMN = "NAME";
	public static final String NOTIFICATION_TITLE_COLUMN = "TITLE";
	public static final String NOTIFICATION_MESSAGE_COLUMN = "MESSAGE";
	/**
	 * Most names here equal the NotificationProperties keys, but not this one: the column is
	 * TICKER_TEXT, while the extra key is TICKER.
	 */
	public static final String NOTIFICATION_TICKER_TEXT_COLUMN = "TICKER_TEXT";
	public static final String NOTIFICATION_EXACT_TIME_COLUMN = "EXACT_TIME";
	public static final String NOTIFICATION_TIME_COLUMN = "TIME";
	public static final String NOTIFICATION_PRIORITY_COLUMN = "PRIORITY";
	public static final String NOTIFICATION_REPEAT_COLUMN = "REPEAT";
	public static final String NOTIFICATION_REPEAT_TIME_COLUMN = "REPEAT_TIME";
	public static final String NOTIFICATION_ICON_NAME_COLUMN = "ICON_NAME";
	public static final String NOTIFICATION_SOUND_NAME_COLUMN = "SOUND_NAME";
	public static final String NOTIFICATION_VIBRATION_PATTERN_COLUMN = "VIBRATION_PATTERN";
	public static final String NOTIFICATION_COLOR_COLUMN = "COLOR";
	/**
	 * ACTIVE, LAST_TIME_SHOWED, SCHEDULED, SHOWED_COUNTER and TIMESTAMP have no
	 * NotificationProperties key, so they hold stored state rather than request data.
	 */
	public static final String NOTIFICATION_ACTIVE_COLUMN = "ACTIVE";
	public static final String NOTIFICATION_LAST_TIME_SHOWED_COLUMN = "LAST_TIME_SHOWED";
	public static final String NOTIFICATION_SCHEDULED_COLUMN = "SCHEDULED";
	public static final String NOTIFICATION_SHOWED_COUNTER_COLUMN = "SHOWED_COUNTER";
	public static final String NOTIFICATION_TIMESTAMP_COLUMN = "TIMESTAMP";

	// DEPENDENCIES
	public static final String ID_NOTIFICATION_COLUMN = "ID_NOTIFICATION";
	public static final String ID_NOTIFICATION_DEPENDS_ON_COLUMN = "ID_NOTIFICATION_DEPENDS_ON";
	public static final String TIME_BETWEEN_NOTIFICATIONS_COLUMN = "TIME_BETWEEN";
	/**
	 * Same string as NOTIFICATION_ACTIVE_COLUMN. The two never clash because each belongs to a
	 * different table.
	 */
	public static final String DEPENDENCY_ACTIVE = "ACTIVE";

}
