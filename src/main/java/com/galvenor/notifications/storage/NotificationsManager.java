/*
 * Stores notifications and the dependencies between them in two SQLite tables, NOTIFICATIONS and
 * DEPENDENCIES, reached through a shared NotificationsDataBaseHelper. Writers insert or update
 * notification rows keyed by their name, and readers rebuild CustomNotification objects from
 * cursor rows, with the vibration pattern kept as one '#'-joined string. The show queries combine
 * a notification's own flags (active, scheduled, showed counter, repeats) with its active
 * dependencies, so a notification is released only once every notification it depends on no longer
 * blocks it. Marking a notification as shown, through addNotification with a positive counter,
 * deactivates the dependencies that point at it, which unlocks its dependents in later queries.
 * Most writers log the resulting table through getTableAsString after a successful change.
 */
package com.galvenor.notifications.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.galvenor.notifications.INotificationServiceManager;
import com.galvenor.notifications.common.CustomNotification;
import com.galvenor.notifications.common.Logger;
import com.galvenor.notifications.common.NotificationDependency;

import java.util.Vector;

/**
 * <p>
 * Manages the stored notifications and their dependencies
 * </p>
 */
public class NotificationsManager implements INotificationServiceManager {

    private Vector<CustomNotification> notificationsToShowLAter;
    private NotificationsDataBaseHelper dbHelper;
    /**
     * Column list used only by getNotification(selection, args); each reader below looks columns
     * up by name, so the order of this array does not affect how rows are decoded.
     */
    private String [] allColumnsProjection = {DataProviderContract.NOTIFICATION_ID_COLUMN,
                                            DataProviderContract.NOTIFICATION_ID_NAME_COLUMN,
                                            DataProviderContract.NOTIFICATION_TITLE_COLUMN,
                                            DataProviderContract.NOTIFICATION_MESSAGE_COLUMN,
                                            DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN,
                                            DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN,
                                            DataProviderContract.NOTIFICATION_TIME_COLUMN,
                                            DataProviderContract.NOTIFICATION_PRIORITY_COLUMN,
                                            DataProviderContract.NOTIFICATION_REPEAT_COLUMN,
                                            DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN,
                                            DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN,
                                            DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN,
                                            DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN,
                                            DataProviderContract.NOTIFICATION_COLOR_COLUMN,
                                            DataProviderContract.NOTIFICATION_ACTIVE_COLUMN,
                                            DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN,
                                            DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN,
                                            DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN,
                                            DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN
                                            };

    /**
     * Joins and splits the vibration pattern; longArrayToString and stringToLongArray must use the
     * same separator or stored patterns will no longer parse.
     */
    private final String ARRAY_SEPARATOR = "#";
    /**
     * Log tag for messages from this class; some table dumps are logged under "Notifications"
     * instead.
     */
    private final String TAG = "NotificationsManager";

    /**
     * The helper is created here but no database is opened until a method first asks for a
     * readable or writable one.
     */
    public NotificationsManager(Context context){
        dbHelper = new NotificationsDataBaseHelper(context);
    }

    /**
     * Serialises a vibration pattern for a single text column, e.g. {0, 250, 500} becomes
     * "0#250#500"; a null array maps to null so the column stays empty.
     */
    private String longArrayToString(long[] array){
        if (array == null)
            return null;

        String res = new String();
        // Every element except the last is followed by the separator, so the result has no
        // trailing '#'.
        for (int i = 0; i < array.length - 1; i++)
            res += array[i] + ARRAY_SEPARATOR;
        // The last element is appended on its own, which keeps the count of separators one less
        // than the count of values.
        res += array[array.length - 1];

        return res;
    }

    /**
     * Reverses longArrayToString: "0#250#500" gives {0, 250, 500}, while null or an empty string
     * gives null.
     */
    private long[] stringToLongArray(String array) {
        if (array == null || array.isEmpty() || array.equals(""))
            return null;
        // String.split treats the separator as a regular expression; '#' has no special meaning
        // there, so it splits on the literal character.
        String [] stringArray = array.split(ARRAY_SEPARATOR);
        long[] longArray = new long[stringArray.length];
        for (int i = 0; i < stringArray.length; i++)
            longArray[i] = Long.valueOf(stringArray[i]);
        return longArray;
    }

    /**
     * Sets ACTIVE to 0 on every dependency row whose depends-on column matches the given name; the
     * rows are kept, so getUnlockedNotificationsBy still returns them.
     */
    private void updateDependenciesOf(String notificationNameID)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Once all active dependencies of a notification are switched off, the show queries place
        // it in their second branch (no active dependency at all), so it is no longer held back by
        // this one.
        values.put(DataProviderContract.DEPENDENCY_ACTIVE, 0);

        // Update DB
        String selection = DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN + " LIKE ?";
        String[] selectionArgs = {notificationNameID};
        // The number of updated rows is not checked; zero matching rows is logged as success like
        // any other count.
        db.update(
                "DEPENDENCIES",
                values,
                selection,
                selectionArgs);

        Logger.log(TAG, "DB updateDependenciesOf " + notificationNameID+" successfully!!");
        // Dumps the whole DEPENDENCIES table to the log after each call, which reads every row.
        Logger.log(TAG, getTableAsString("DEPENDENCIES"));
    }

    /**
     * Inserts one NOTIFICATIONS row from the given fields and, when the notification already
     * counts as shown, releases the notifications that depend on it.
     */
    @Override
    public void addNotification(int id,
                                String nameID,
                                String title,
                                String message,
                                String tickerText,
                                boolean showTime,
                                long time,
                                int priority,
                                int repeats,
                                long repeatTime,
                                String iconName,
                                String soundName,
                                long [] vibrate,
                                int color,
                                int showedCounter,
                                long lastTimeShowed,
                                boolean scheduled,
                                boolean active)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(DataProviderContract.NOTIFICATION_ID_COLUMN, id);
        values.put(DataProviderContract.NOTIFICATION_ID_NAME_COLUMN, nameID);
        values.put(DataProviderContract.NOTIFICATION_TITLE_COLUMN, title);
        values.put(DataProviderContract.NOTIFICATION_MESSAGE_COLUMN, message);
        values.put(DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN, tickerText);
        // The exact-time flag is stored as 1 or 0 because getNotificationsToShow filters on that
        // column with the literal value 0 or 1.
        values.put(DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN, showTime ? 1 : 0);
        values.put(DataProviderContract.NOTIFICATION_TIME_COLUMN, time);
        values.put(DataProviderContract.NOTIFICATION_PRIORITY_COLUMN, priority);
        values.put(DataProviderContract.NOTIFICATION_REPEAT_COLUMN, repeats);
        values.put(DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN, repeatTime);
        values.put(DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN, iconName);
        values.put(DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN, soundName);
        // A null vibration pattern is stored as a null column, which stringToLongArray later turns
        // back into null.
        values.put(DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN, longArrayToString (vibrate));
        values.put(DataProviderContract.NOTIFICATION_COLOR_COLUMN, color);
        // ContentValues keeps this as a Boolean; Android binds it as 1 or 0, which the readers
        // compare with == 1.
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, active);
        values.put(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN, showedCounter);
        values.put(DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN, lastTimeShowed);
        values.put(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN, scheduled);
        // The timestamp is always the insert time and is not taken from the caller, so any
        // timestamp held by the object is replaced.
        values.put(DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN, System.currentTimeMillis());

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed insert is
        // only logged.
        newRowId = db.insert("NOTIFICATIONS", null, values);
        // The dependency step below still runs when the insert fails, because it depends only on
        // showedCounter.
        if (newRowId == -1)
        {
            Logger.log(TAG, "DB insert error!");
        }
        else
        {
            Logger.log(TAG, "DB insert successfully!! ID:" + newRowId);

            Logger.log("Notifications", getTableAsString("NOTIFICATIONS"));
        }

        // If the notification showed previously, it deactivates the dependencies on it.
        if (showedCounter > 0)
            updateDependenciesOf(nameID);
    }

    /**
     * Unpacks a CustomNotification into the field-by-field overload; priority goes in as its int
     * form and is turned back by getPriorityFromInt on read.
     */
    public void addNotification(CustomNotification notification)
    {
        addNotification(
                notification.getId(),
                notification.getName(),
                notification.getTitle(),
                notification.getMessage(),
                notification.getTickerText(),
                notification.isExactTime(),
                notification.getTime(),
                notification.getPriorityInt(),
                notification.getRepeats(),
                notification.getRepeatTime(),
                notification.getIconName(),
                notification.getSoundName(),
                notification.getVibrationPattern(), notification.getColor(),
                notification.getShowedCounter(),
                notification.getLastShowedTime(),
                notification.isScheduled(),
                notification.isActive());
    }

    /**
     * Stores one dependency row and returns its row id cast to int, or -1 when the insert fails.
     */
    public int addNotificationDependency(NotificationDependency dependency)
    {
        // Remove te older in the case the call is an update
        removeNotificationDependency(dependency);

        // The earlier delete matches the same (notification, depends-on) pair, so adding a pair
        // twice leaves one row holding the newer values rather than a duplicate.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(DataProviderContract.ID_NOTIFICATION_COLUMN, dependency.getNotificationNameID());
        values.put(DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN, dependency.getDependsOnNameID());
        values.put(DataProviderContract.TIME_BETWEEN_NOTIFICATIONS_COLUMN, dependency.getTimeBetween());
        values.put(DataProviderContract.DEPENDENCY_ACTIVE, dependency.isActive());

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        // Only four columns are written; any other columns of DEPENDENCIES are left to the table's
        // defaults.
        newRowId = db.insert("DEPENDENCIES", null, values);
        if (newRowId == -1)
        {
            Logger.log(TAG, "DB insert error!");
        }
        else
        {
            Logger.log(TAG, "DB insert successfully!! ID:" + newRowId);

            Logger.log("Notifications", getTableAsString("DEPENDENCIES"));
        }
        // Row ids above Integer.MAX_VALUE would not fit in the int return value after this cast.
        return (int) newRowId;
    }

    /**
     * Returns true when the named notification is active, not yet shown or still repeating, and
     * not blocked by an active dependency, using the same dependency test as
     * getNotificationsToShow but without the exact-time and scheduled filters.
     */
    public boolean canBeShowedFinally(String nameID)
    {
        SQLiteDatabase db;
        try {
            // If the database cannot be opened the notification is reported as not showable,
            // rather than the exception reaching the caller.
            db = dbHelper.getReadableDatabase();
        }catch (SQLiteException e){
            return false;
        }

        boolean res = false;
        // The dependency test reads: the notification either has an active dependency row for
        // which no blocker exists, or has no active dependency rows at all. A blocker is an active
        // notification among those it depends on (any DEPENDENCIES row for it, active or not) that
        // is scheduled, not yet shown, or still repeating. Example: B depends on A and A is active
        // with a counter of 0, so A blocks B and the result is false; once A is added with a
        // positive counter, its dependency rows are deactivated and B passes through the second
        // branch.
        String rawQuery =
                "SELECT * FROM NOTIFICATIONS a "+
                        "WHERE a."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN+" = ? AND " +
                        " a."+DataProviderContract.NOTIFICATION_ACTIVE_COLUMN+" = 1 " +
                        " AND (a."+DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN+" = 0 OR " +
                        "a."+DataProviderContract.NOTIFICATION_REPEAT_COLUMN+" > 0 ) "+
                        " AND (a."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " IN ( " +
                                "SELECT distinct "+DataProviderContract.ID_NOTIFICATION_COLUMN+
                                " FROM DEPENDENCIES b " +
                                "WHERE b."+DataProviderContract.DEPENDENCY_ACTIVE+" = 1" +
                                " AND NOT EXISTS " +
                                "( SELECT * FROM NOTIFICATIONS c " +
                                        "WHERE (c."+DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN +" = 1 OR" +
                                        " c."+DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN+" = 0 OR " +
                                        "c."+DataProviderContract.NOTIFICATION_REPEAT_COLUMN+" > 0) " +
                                        " AND" +
                                        " c."+DataProviderContract.NOTIFICATION_ACTIVE_COLUMN+" = 1 AND" +
                                        " c."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN+" IN " +
                                        "(SELECT " +
                                        DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN +
                                        " FROM DEPENDENCIES d" +
                                        " WHERE d."+DataProviderContract.ID_NOTIFICATION_COLUMN+" = " +
                                        "b."+DataProviderContract.ID_NOTIFICATION_COLUMN+" )))" +
                        " OR a."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN+" NOT IN " +
                        "(SELECT distinct "+DataProviderContract.ID_NOTIFICATION_COLUMN +
                        " FROM DEPENDENCIES e" +
                        " WHERE e.ACTIVE = 1))";
        Logger.log(TAG, rawQuery);
        // The name is bound as a parameter here, so it is matched as a value and not built into
        // the SQL text.
        Cursor c = db.rawQuery(rawQuery, new String[] { nameID });
        // Only the presence of a row matters; if several rows share the name, any one of them
        // passing gives true.
        if (c.getCount() > 0) {
            res = true;
        }
        // The cursor is closed before returning; an exception thrown by rawQuery or getCount would
        // leave this method before that line.
        c.close();
        return res;
    }

    /**
     * Empties both tables in one call; the two deletes are not wrapped in a transaction, so a
     * failure after the first leaves NOTIFICATIONS empty and DEPENDENCIES intact.
     */
    @Override
    public void clearNotifications() {
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A WHERE clause of "1" is true for every row, so every notification row is deleted.
        db.delete("NOTIFICATIONS", "1", null);
        db.delete("DEPENDENCIES", "1", null);
    }


    /**
     * Looks a notification up by its name and returns the SQLite _id of its row, or -1 when no row
     * or more than one row carries that name.
     */
    public int contains(CustomNotification notification) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(

                "NOTIFICATIONS",   // The table to query
                new String[]{DataProviderContract.NOTIFICATION_ID_NAME_COLUMN, DataProviderContract.NOTIFICATION_ID_COLUMN , "_id"},
                DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " = ?",
                new String[]{notification.getName()},
                null,
                null,
                null
        );

        // -1 serves as the not-found value, since the row id of a successful insert is never -1.
        int rowId = -1;
        // A count of exactly one is required, so a name stored twice also yields -1.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            rowId = cursor.getInt(
                    cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return rowId;
    }

    /**
     * Closes the helper's open database connection; the other methods reach the database through
     * the same helper.
     */
    public void dispose() {
        dbHelper.close();
    }

    /**
     * Finds a notification by its numeric notification id column, not by the SQLite _id returned
     * from contains.
     */
    public CustomNotification getNotification(int id) {
        String[] selectionArgs = { String.valueOf(id) };

        return getNotification(
                    DataProviderContract.NOTIFICATION_ID_COLUMN + " = ?",
                    selectionArgs
                );
    }

    /**
     * Finds a notification by the name taken from the given object; the object's other fields are
     * not used for the lookup.
     */
    public CustomNotification getNotification(CustomNotification notification) {
        String[] selectionArgs = { notification.getName()};

        return getNotification(
                    DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " = ?",
                    selectionArgs
                );
    }

    /**
     * Finds a notification by name, like the overload above, when only the name string is known.
     */
    public CustomNotification getNotification(String nameID) {
        String[] selectionArgs = { nameID };

        return getNotification(
                        DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " = ?",
                        selectionArgs
                );
    }

    /**
     * Runs a query over allColumnsProjection and rebuilds one CustomNotification; it returns null
     * when no row matches or when more than one row matches.
     */
    public CustomNotification getNotification(String selection, String [] selectionArgs) {

        CustomNotification notification = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(

                "NOTIFICATIONS",   // The table to query
                allColumnsProjection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        // Duplicate matches are treated like no match, so callers must handle null in both cases.
        if ( cursor.getCount() == 1) {
            cursor.moveToFirst();

            // Integer flags are turned back into booleans by comparing with 1, so any stored value
            // other than 1 reads as false.
            notification = new CustomNotification(

                    cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_NAME_COLUMN)),
                    cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TITLE_COLUMN)),
                    cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_MESSAGE_COLUMN)),
                    cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN)),
                    cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN)) == 1,
                    cursor.getLong(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIME_COLUMN)),
                    CustomNotification.getPriorityFromInt(cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_PRIORITY_COLUMN))),
                    cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_COLUMN)),
                    cursor.getLong(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN)),
                    cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN)),
                    cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN)),
                    stringToLongArray(cursor.getString(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN))),
                    cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_COLOR_COLUMN)),
                    cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN)) == 1,
                    cursor.getLong(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN)),
                    cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN)) == 1,
                    cursor.getInt(
                            cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN))
            );
            // The id and timestamp are not among the constructor arguments above, so they are set
            // after construction.
            notification.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_COLUMN)));
            notification.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN)));

        }
        // Closed on both paths, including the null result.
        cursor.close();

        return notification;
    }

    /**
     * Returns every stored notification, with no filter on active, scheduled or dependency state;
     * an empty table gives an empty Vector, never null.
     */
    @Override
    public Vector<CustomNotification> getNotificationsList() {
        Vector<CustomNotification> notifications = new Vector<CustomNotification>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // SELECT * returns all columns, and each one is found by name below, so the table's column
        // order does not matter here.
        String rawQuery =
                "SELECT * FROM NOTIFICATIONS";

        Cursor c = db.rawQuery(rawQuery, null);

        // moveToFirst is only called when rows exist, and the do-while then visits each row once,
        // ending when moveToNext returns false.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                // This row-to-object mapping is repeated in getNotificationsToShow and
                // getScheduledNotifications; a change to the column set has to be made in all of
                // them and in getNotification.
                CustomNotification notification = new CustomNotification(
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_NAME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TITLE_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_MESSAGE_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN)) == 1,
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIME_COLUMN)),
                        CustomNotification.getPriorityFromInt(c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_PRIORITY_COLUMN))),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_COLUMN)),
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN)),
                        stringToLongArray(c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN))),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_COLOR_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN)) == 1,
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN)) == 1,
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN))
                );

                // As in getNotification, the id and timestamp come from their own columns after
                // construction.
                notification.setId(c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_COLUMN)));
                notification.setTimestamp(c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN)));

                notifications.add(notification);

            } while (c.moveToNext());
        }
        c.close();
        return notifications;
    }

    /**
     * Returns the active, unscheduled notifications with the given exact-time flag that are not
     * yet shown or still repeating and that no active dependency holds back; callers pass 1 for
     * exact-time rows and 0 for the others.
     */
    public Vector<CustomNotification> getNotificationsToShow(int exactTime) {
        Vector<CustomNotification> notifications = new Vector<CustomNotification>();

        SQLiteDatabase db;
        try {
            db = dbHelper.getReadableDatabase();
        }catch (SQLiteException e){
            // An unreadable database yields an empty list instead of an exception.
            return notifications;
        }

        // exactTime is joined into the SQL as a number, so the column is compared with whatever
        // int the caller gives; rows whose flag is neither 0 nor 1 match no call made through the
        // two wrappers below. The dependency clause is the same as in canBeShowedFinally: e.g.
        // with B depending on an active, unshown A, only A is returned until A's dependencies are
        // released.
        String rawQuery =
            "SELECT * FROM NOTIFICATIONS a "+
                "WHERE a."+DataProviderContract.NOTIFICATION_ACTIVE_COLUMN+" = 1 " +
                        " AND "+DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN+" = "+exactTime+" AND " +
                        "(a."+DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN+" = 0 OR " +
                "a."+DataProviderContract.NOTIFICATION_REPEAT_COLUMN+" > 0 ) "+
                        " AND a."+DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN + " = 0 " +
                " AND (a."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " IN ( " +
                        "SELECT distinct "+DataProviderContract.ID_NOTIFICATION_COLUMN+
                        " FROM DEPENDENCIES b " +
                        "WHERE b."+DataProviderContract.DEPENDENCY_ACTIVE+" = 1" +
                        " AND NOT EXISTS " +
                        "( SELECT * FROM NOTIFICATIONS c " +
                        "WHERE (c."+DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN +" = 1 OR" +
                        " c."+DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN+" = 0 OR " +
                        "c."+DataProviderContract.NOTIFICATION_REPEAT_COLUMN+" > 0) " +
                        " AND" +
                        " c."+DataProviderContract.NOTIFICATION_ACTIVE_COLUMN+" = 1 AND" +
                        " c."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN+" IN " +
                        "(SELECT " +
                        DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN+
                        " FROM DEPENDENCIES d" +
                        " WHERE d."+DataProviderContract.ID_NOTIFICATION_COLUMN+" = " +
                        "b."+DataProviderContract.ID_NOTIFICATION_COLUMN+" )))" +
                " OR a."+DataProviderContract.NOTIFICATION_ID_NAME_COLUMN+" NOT IN " +
                "(SELECT distinct "+DataProviderContract.ID_NOTIFICATION_COLUMN +
                " FROM DEPENDENCIES e" +
                " WHERE e.ACTIVE = 1))";
        Logger.log(TAG, rawQuery);
        // No bind arguments are needed because the only variable part, exactTime, is already in
        // the SQL text.
        Cursor c = db.rawQuery(rawQuery, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            do {

                CustomNotification notification = new CustomNotification(
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_NAME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TITLE_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_MESSAGE_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN)) == 1,
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIME_COLUMN)),
                        CustomNotification.getPriorityFromInt(c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_PRIORITY_COLUMN))),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_COLUMN)),
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN)),
                        stringToLongArray(c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN))),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_COLOR_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN)) == 1,
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN)) == 1,
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN))
                );

                notification.setId(c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_COLUMN)));
                notification.setTimestamp(c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN)));

                notifications.add(notification);

            } while (c.moveToNext());
        }

        c.close();
        return notifications;
    }

    /**
     * Rows with the exact-time flag 0.
     */
    public Vector<CustomNotification> getNotificationsToShowLater() {
        return getNotificationsToShow(0);
    }

    /**
     * Rows with the exact-time flag 1.
     */
    public Vector<CustomNotification> getNotificationsToShowNow() {
        return getNotificationsToShow(1);
    }

    /**
     * Returns active notifications whose scheduled flag is 1, which are the rows
     * getNotificationsToShow leaves out; dependencies are not checked here.
     */
    public Vector<CustomNotification> getScheduledNotifications() {
        Vector<CustomNotification> notifications = new Vector<CustomNotification>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only the active and scheduled flags are tested, so shown or finished rows that are still
        // marked scheduled are included.
        String rawQuery =
                "SELECT * FROM NOTIFICATIONS a "+
                        "WHERE a."+DataProviderContract.NOTIFICATION_ACTIVE_COLUMN+" = 1 " +
                        " AND "+DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN+" =  1";
        Cursor c = db.rawQuery(rawQuery, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            do {

                CustomNotification notification = new CustomNotification(
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_NAME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TITLE_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_MESSAGE_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN)) == 1,
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIME_COLUMN)),
                        CustomNotification.getPriorityFromInt(c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_PRIORITY_COLUMN))),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_COLUMN)),
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN)),
                        stringToLongArray(c.getString(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN))),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_COLOR_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN)) == 1,
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_LAST_TIME_SHOWED_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN)) == 1,
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN))
                );

                notification.setId(c.getInt(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_ID_COLUMN)));
                notification.setTimestamp(c.getLong(c.getColumnIndexOrThrow(DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN)));
                notifications.add(notification);

            } while (c.moveToNext());
        }

        c.close();
        return notifications;
    }

    /**
     * Builds a readable dump of a whole table, one "column: value" line per cell and a blank line
     * between rows; an empty table gives only the "Table name:" header.
     */
    public String getTableAsString(String tableName) {
        Logger.log(TAG, "getTableAsString called");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The table name goes into the SQL text below unescaped, so it must be a real table name;
        // this class passes only NOTIFICATIONS and DEPENDENCIES.
        String tableString = String.format("Table %s:\n", tableName);
        Cursor allRows  = db.rawQuery("SELECT * FROM " + tableName, null);
        // moveToFirst returns false on an empty result, which skips the loop and the column-name
        // lookup.
        if (allRows.moveToFirst() ){
            String[] columnNames = allRows.getColumnNames();
            do {
                for (String name: columnNames) {
                    tableString += String.format("%s: %s\n", name,
                            allRows.getString(allRows.getColumnIndex(name)));
                }
                tableString += "\n";
            } while (allRows.moveToNext());
        }
        allRows.close();

        return tableString;
    }

    /**
     * Returns every dependency that names nameID as the notification depended on, active or not,
     * so callers can see which notifications it unlocks.
     */
    public Vector<NotificationDependency> getUnlockedNotificationsBy(String nameID) {
        Vector<NotificationDependency> dependencies = new Vector<NotificationDependency>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unlike the deletes and updates, this lookup uses '=' with a bound parameter, so the name
        // must match exactly.
        String rawQuery = "SELECT * FROM DEPENDENCIES"+
                " WHERE "+DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN+" = ?";
        Logger.log(TAG, "getUnlockedNotificationsBy: "+nameID +" query: "+rawQuery);
        Cursor c = db.rawQuery(rawQuery, new String[] { nameID });
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                NotificationDependency dependency = new NotificationDependency(
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.ID_NOTIFICATION_COLUMN)),
                        c.getString(c.getColumnIndexOrThrow(DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN)),
                        c.getLong(c.getColumnIndexOrThrow(DataProviderContract.TIME_BETWEEN_NOTIFICATIONS_COLUMN)),
                        c.getInt(c.getColumnIndexOrThrow(DataProviderContract.DEPENDENCY_ACTIVE)) == 1);
                dependencies.add(dependency);
            } while (c.moveToNext());
        }
        c.close();
        return dependencies;
    }

    /**
     * Deletes the notification rows whose id column matches; dependency rows that mention the
     * notification are kept.
     */
    @Override
    public void removeNotification(int id)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Issue SQL statement.
        db.delete("NOTIFICATIONS", DataProviderContract.NOTIFICATION_ID_COLUMN + " LIKE ?", new String[] { String.valueOf(id)} );
    }

    /**
     * Deletes by name; dependencies on or from that name stay in DEPENDENCIES until removed
     * through removeNotificationDependency.
     */
    public void removeNotification(String nameID)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Issue SQL statement.
        db.delete("NOTIFICATIONS", DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " LIKE ?", new String[] { nameID} );
    }

    /**
     * Deletes the rows for one exact (notification, depends-on) pair; addNotificationDependency
     * calls it first so that re-adding a pair replaces it.
     */
    public void removeNotificationDependency(NotificationDependency dependency)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Issue SQL statement.
        db.delete("DEPENDENCIES",
                DataProviderContract.ID_NOTIFICATION_COLUMN + " LIKE ? AND " +
                        DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN + " LIKE ?",
                new String[] { dependency.getNotificationNameID(), dependency.getDependsOnNameID()} );
    }

    /**
     * Deletes every dependency whose depends-on column matches, whichever notification holds it.
     */
    public void removeNotificationDependency(String dependsOnNameID)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Issue SQL statement.
        db.delete("DEPENDENCIES",
                DataProviderContract.ID_NOTIFICATION_DEPENDS_ON_COLUMN + " LIKE ?",
                new String[] { dependsOnNameID} );
    }

    /**
     * Puts back into the to-show pool the notifications that were marked scheduled but never
     * shown, so the next getNotificationsToShow call returns them again.
     */
    public void rescheduleNotifications(){
        // Reset scheduled notifications for reschedule all notifications
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Clearing scheduled and setting active together meet two of the filters
        // getNotificationsToShow applies.
        values.put(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN, 0);
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, 1);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN + " LIKE ? AND "
                + DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN + " LIKE ?";
        // LIKE compares the stored integers as text here, so "1" and "0" match the stored values 1
        // and 0.
        String[] selectionArgs = { "1", "0" };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);

        // Zero updated rows is logged as an error even when simply no scheduled, unshown
        // notification exists.
        if (count == 0) {
            Logger.log(TAG, "DB update error! no notifications updated for reschedule");
        } else {
            Logger.log(TAG, "DB update successfully!!");
            Logger.log("Notifications", getTableAsString("NOTIFICATIONS"));
        }
    }

    /**
     * Sets the active flag on the rows with the given notification id; a result other than exactly
     * one updated row is logged as an error but the update is kept.
     */
    @Override
    public void setNotificationsActive(int id, boolean active) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, active);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_COLUMN + " LIKE ?";
        String[] selectionArgs = { String.valueOf(id) };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);
        // A count of 0 (no such id) or above 1 (several rows share the id) both take the error
        // branch.
        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
        }
    }

    /**
     * Sets the active flag on every notification row at once; the row count is not checked or
     * logged.
     */
    @Override
    public void setNotificationsActive(boolean active) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, active);
        // Update every notification
        db.update("NOTIFICATIONS", values, null, null);
    }

    /**
     * Rewrites a notification's stored fields from the object, matching the row by name; the id,
     * name and last-showed time columns are not written, so they keep their stored values.
     */
    public void updateNotification(CustomNotification notification) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Every field listed here is overwritten, including null ones, so the object must hold the
        // full current state, not just the changes.
        values.put(DataProviderContract.NOTIFICATION_TITLE_COLUMN, notification.getTitle());
        values.put(DataProviderContract.NOTIFICATION_MESSAGE_COLUMN, notification.getMessage());
        values.put(DataProviderContract.NOTIFICATION_TICKER_TEXT_COLUMN, notification.getTickerText());
        values.put(DataProviderContract.NOTIFICATION_EXACT_TIME_COLUMN, notification.isExactTime() ? 1 : 0);
        values.put(DataProviderContract.NOTIFICATION_TIME_COLUMN, notification.getTime());
        values.put(DataProviderContract.NOTIFICATION_PRIORITY_COLUMN, notification.getPriorityInt());
        values.put(DataProviderContract.NOTIFICATION_REPEAT_COLUMN, notification.getRepeats());
        values.put(DataProviderContract.NOTIFICATION_REPEAT_TIME_COLUMN, notification.getRepeatTime());
        values.put(DataProviderContract.NOTIFICATION_ICON_NAME_COLUMN, notification.getIconName());
        values.put(DataProviderContract.NOTIFICATION_SOUND_NAME_COLUMN, notification.getSoundName());
        values.put(DataProviderContract.NOTIFICATION_VIBRATION_PATTERN_COLUMN, longArrayToString(notification.getVibrationPattern()));
        values.put(DataProviderContract.NOTIFICATION_COLOR_COLUMN, notification.getColor());
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, notification.isActive());
        values.put(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN, notification.getShowedCounter());
        values.put(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN, notification.isScheduled());
        // The timestamp is reset to now on every update, so it records the last write rather than
        // creation time.
        values.put(DataProviderContract.NOTIFICATION_TIMESTAMP_COLUMN, System.currentTimeMillis());

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " LIKE ?";
        // Because the name selects the row, a renamed object updates nothing and the error branch
        // below is taken.
        String[] selectionArgs = { notification.getName() };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);
        // The full table dump is written to the log only when exactly one row changed.
        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
            Logger.log("Notifications", getTableAsString("NOTIFICATIONS"));
        }
    }

    /**
     * Replaces the numeric notification id of the row with the given name; it is the only method
     * here that changes that column on an existing row.
     */
    public void updateNotificationId(String nameID, int id)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(DataProviderContract.NOTIFICATION_ID_COLUMN, id);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " LIKE ?";
        String[] selectionArgs = { nameID };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);

        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
        }
    }

    /**
     * Records the scheduled and active flags after a notification is sent, leaving its counter,
     * repeats and time as they are.
     */
    public void updateNotificationSentData(String nameID, boolean scheduled, boolean active) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, active);
        values.put(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN, scheduled);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " LIKE ?";
        String[] selectionArgs = { nameID };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);
        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
            Logger.log("Notifications", getTableAsString("NOTIFICATIONS"));
        }
    }

    /**
     * Like the overload above, but also stores the remaining repeat count and the next time; once
     * repeats reaches 0 and the counter is positive, the row stops passing the "not yet shown or
     * still repeating" test in the show queries.
     */
    public void updateNotificationSentData(String nameID, boolean scheduled, boolean active, int repeats, long time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DataProviderContract.NOTIFICATION_ACTIVE_COLUMN, active);
        values.put(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN, scheduled);
        values.put(DataProviderContract.NOTIFICATION_REPEAT_COLUMN, repeats);
        values.put(DataProviderContract.NOTIFICATION_TIME_COLUMN, time);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " LIKE ?";
        String[] selectionArgs = { nameID };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);
        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
            Logger.log("Notifications", getTableAsString("NOTIFICATIONS"));
        }
    }

    /**
     * Stores the showed flag in the counter column, where it is bound as 1 or 0; unlike
     * addNotification, this does not deactivate the dependencies on the notification.
     */
    public void updateNotificationSetShowed(String nameID, boolean showed) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A value of 1 makes the counter positive, so the row passes the show queries only while
        // its repeat count is above 0.
        values.put(DataProviderContract.NOTIFICATION_SHOWED_COUNTER_COLUMN, showed);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_NAME_COLUMN + " LIKE ?";
        String[] selectionArgs = { nameID };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);
        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
            Logger.log("Notifications", getTableAsString("NOTIFICATIONS"));
        }
    }

    /**
     * Marks the named notification as scheduled so getNotificationsToShow skips it and
     * getScheduledNotifications returns it; rescheduleNotifications reverses this for rows with a
     * counter of 0.
     */
    public void updateNotificationToShowLater(CustomNotification notification) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the scheduled column changes; the active flag and the other fields keep their
        // stored values.
        values.put(DataProviderContract.NOTIFICATION_SCHEDULED_COLUMN, 1);

        // Update DB
        String selection = DataProviderContract.NOTIFICATION_ID_NAME_COLUMN+ " LIKE ?";
        String[] selectionArgs = { notification.getName() };
        int count = db.update(
                "NOTIFICATIONS",
                values,
                selection,
                selectionArgs);
        if (count != 1) {
            Logger.log(TAG, "DB update error!");
        } else {
            Logger.log(TAG, "DB update successfully!!");
        }
    }
}
