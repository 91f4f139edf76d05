/*
 * Opens Notifications.db through SQLiteOpenHelper and, on first open, creates two tables whose
 * column names come from DataProviderContract. Each table gets its own autoincrement _id row key.
 * Flags and times are stored as INTEGER, because SQLite has no boolean or date type.
 */
package com.galvenor.notifications.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the notifications database: NOTIFICATIONS and DEPENDENCIES.
 */
public class NotificationsDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Notifications.db";
	/**
	 * SQLiteOpenHelper runs onCreate only when the database file does not exist yet. On existing
	 * installs, raising this number calls onUpgrade instead, so onCreate does not run there.
	 */
	private static final int DATABASE_VERSION = 1;

	public NotificationsDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The vibration pattern is a TEXT column, so a long[] pattern has to be turned into text
		// before it is stored.
		db.execSQL("CREATE TABLE NOTIFICATIONS (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				DataProviderContract.NOTIFICATION_ID_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_TITLE_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_MESSAGE_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_TIME_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_PRIORITY_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_REPEAT_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN + " TEXT, " +
				DataProviderContract.NOTIFICATION_COLOR_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_ACTIVE_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN + " INTEGER, " +
				DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN + " INTEGER)");
		// Both execSQL calls run inside the helper's creation transaction. If the second one
		// fails, neither table is kept.
		db.execSQL("CREATE TABLE DEPENDENCIES (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				DataProviderContract.ID_NOTIFICATION_COLUMN + " TEXT, " +
				DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN + " TEXT, " +
				DataProviderContract.TIME_BETWEEN_NOTIFICATIONS_COLUMN + " INTEGER, " +
				DataProviderContract.DEPENDENCY_ACTIVE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
