/*
 * Receives notification commands as intent actions, keeps their records through
 * NotificationsManager, and turns each record into an AlarmManager alarm or an Android
 * notification shown at once. onHandleIntent passes each intent to receiveCommands, which
 * dispatches on the action string and then, for most actions, sweeps the stored notifications due
 * now and due later through SendExactTimeNotification. That method builds the notification with
 * buildFrom and gets the remaining delay from getTimeToShowNotification. It then either schedules
 * an alarm aimed at NotificationPublisher or shows the notification, after which the dependents it
 * unlocks are rescheduled. Static flags shared by all instances track whether the service is
 * started and active, and the active flag is also saved to default shared preferences.
 */
package com.galvenor.notifications.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galvenor.notifications.Jobs.Util;
import com.galvenor.notifications.R;
import com.galvenor.notifications.common.CustomNotification;
import com.galvenor.notifications.common.CustomNotificationFactory;
import com.galvenor.notifications.common.Logger;
import com.galvenor.notifications.common.NotificationDependency;
import com.galvenor.notifications.common.NotificationDependencyFactory;
import com.galvenor.notifications.common.Tools;
import com.galvenor.notifications.common.intent.StartServiceAfterReboot;
import com.galvenor.notifications.common.receivers.ConfigurationsProperties;
import com.galvenor.notifications.common.receivers.NotificationPublisher;
import com.galvenor.notifications.storage.NotificationsManager;
import com.galvenor.notifications.wrapper.AbstractNotificationsWrapper;

import java.util.Vector;

/**
 * Service that receives and executes the notification management commands.
 */
public class NotificationsService extends IntentService {
    /**
     * Used both as the worker thread name passed to IntentService in the constructor and as the
     * log tag everywhere below.
     */
    public static final String TAG = "Notifications";
    /**
     * The channel that NotificationsJobService creates, the same on every process start.
     */
    public static final String CHANNEL_ID = NotificationsJobService.CHANNEL_ID;
    public static final String CHANNEL_NAME = "ANDROID CHANNEL";
    /**
     * Preference key for the active flag: setServiceActive writes it, and isServiceActive reads
     * it, as do onCreate and showNotification(Intent).
     */
    private static final String NOTIFICATION_SERVICE_ACTIVE_KEY = "NOTIFICATION_SERVICE_ACTIVE";
    private static final int ONE_MIN = 60 * 1000;
    private static final int JOB_ID = 1;

    /**
     * Set by onStartCommand and cleared by onDestroy; static so the inner task can check it when
     * deciding whether to dispose the manager or start the service again.
     */
    private static boolean serviceStarted = false;
    /**
     * Prevents a second WaitToProgramExit from starting while one runs; the task clears it in its
     * finally block, and onDestroy keeps the manager alive while it is set.
     */
    private static boolean taskStarted = false;
    /**
     * In-memory copy of the saved active flag, loaded in onCreate on first creation; sendNow and
     * both sweeps return early while it is false.
     */
    private static boolean serviceActive = false;
    private static int sendNotificationID = 1;
    /**
     * Poll interval of the background task in seconds, so 5 means a 5000 ms sleep between checks
     * of whether the app is running.
     */
    private static long secondsToFindGameState = 5;
    /**
     * Static so a running task outlives the service instance that started it.
     */
    private static WaitToProgramExit task = null;
    /**
     * Created in onCreate and disposed and nulled in onDestroy unless the background task still
     * needs it.
     */
    private NotificationsManager manager = null;

    /**
     * Set only by configureService; together with realTimeAlarm it picks one of four alarm types
     * in scheduleNotification, and both start false on a new instance, which gives plain RTC
     * alarms.
     */
    private boolean wakeUpAlarm = false;
    private boolean realTimeAlarm = false;

    public NotificationsService() {
        super(TAG);
    }

    /**
     * Add notification passed by intent @param to storage
     */
    private void addNotification(Intent intent) {
        CustomNotification notification = CustomNotificationFactory.convertNotificationFromIntent(intent);
        // contains yields -1 when the notification is not stored, otherwise its stored id; only an
        // id above 0 has an alarm keyed by it that is cancelled before the update.
        int id = manager.contains(notification);
        if(id != -1){
            notification.setId(id);
            if(id > 0){
                stopScheduledNotification(notification);
            }
            // Replaces the stored data under the existing id, so a re-added notification keeps its
            // alarm key and request code.
            manager.updateNotification(notification);
        } else {
            // New records go to storage only; the sweeps that follow in receiveCommands decide
            // whether they are scheduled or shown.
            manager.addNotification(notification);
        }
    }

    private void addNotificationDependency(Intent intent) {
        NotificationDependency notificationDependency = NotificationDependencyFactory.convertDependencyFromIntent(intent);
        manager.addNotificationDependency(notificationDependency);
    }

    private Notification buildFrom(CustomNotification notif) {
        // Sets the icon to default if iconName has not been set
        String defaultIcon = "ic_launcher_round";

        // A null name, an empty name and the "-" placeholder all map to the default launcher icon.
        String iconName = notif.getIconName() == null || notif.getIconName().isEmpty() || notif.getIconName().equals("-") ? defaultIcon : notif.getIconName();

        int drawableResourceId;

        // Falls back to app_icon if the lookup fails
        try {
            // getIdentifier returns 0 for an unknown name rather than throwing, so a missing icon
            // reaches the requirements check below with 0, and the fallback runs only if the
            // lookup itself throws.
            drawableResourceId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        } catch (Exception e) {
            drawableResourceId = getResources().getIdentifier("app_icon", "drawable", getPackageName());
        }

        // Throws when the icon resolves to 0 or the title or message is null or empty, so the
        // notification is neither shown nor scheduled; the sweeps skip it and go on.
        if (!checkRequirementsSatisfiedForNotification(drawableResourceId, notif)) {
            throw new RuntimeException("Required resources missing for notifications!!");
        }

        String ticker = notif.getTickerText();
        String title = notif.getTitle();
        String text = notif.getMessage();

        // The app's own launch intent, so tapping the notification reopens the app with the
        // notification name as an extra.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        // An id of 0 means none has been assigned yet; it is looked up from storage and saved by
        // name so the content PendingIntent, the alarm key and the notify id all agree with the
        // stored record.
        if (notif.getId() == 0) {
            notif.setId(manager.contains(notif));
            manager.updateNotificationId(notif.getName(), notif.getId());
        }

        intent.setType("text/plain");
        intent.putExtra(AbstractNotificationsWrapper.OnStartActivityNotificationNameArgument, notif.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The notification id serves as the request code, giving each notification its own content
        // intent; FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notif.getId(), intent,PendingIntent.FLAG_UPDATE_CURRENT);

        int priority = notif.getPriorityInt();

        // Random value from 1 to 3 to pick the image shown in the notification
        double aux = 1 + 3 * Math.random();
        // Math.random is in [0,1), so aux is in [1,4) and the cast truncates it; for example 0.5
        // gives 2.5, then 2, which selects icon2.
        int r = (int) aux;

        int imgId;
        if (r == 1) {
            imgId = R.drawable.icon1;
        } else if (r == 2) {
            imgId = R.drawable.icon2;
        } else if (r == 3) {
            imgId = R.drawable.icon3;
        } else {
            imgId = R.drawable.icon1;
        }

        // The title, message and chosen image are shown through a custom layout rather than the
        // standard content fields.
        RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.custom_notif_layout);
        smallViews.setTextViewText(R.id.title, title);
        smallViews.setTextViewText(R.id.text, text);
        smallViews.setImageViewResource(R.id.imageIcon, imgId);

        // Auto-cancel dismisses the notification on tap, and alert-once keeps updates under the
        // same tag and id from sounding again.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContent(smallViews)
                .setTicker(ticker)
                .setVibrate(notif.getVibrationPattern())
                .setColor(notif.getColor())
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setGroup(getApplicationContext().getApplicationInfo().name)
                .setPriority(priority)
                .setContentIntent(contentIntent);

        if (drawableResourceId != 0) {
            notifBuilder.setSmallIcon(drawableResourceId);
        }

        // Sound sets to default if soundName could not be found
        if (notif.getSoundName() != null) {
            // Sound names are looked up among raw resources; an unknown name gives 0 and clears
            // any stored sound URI.
            int soundId = getResources().getIdentifier(notif.getSoundName(), "raw", getPackageName());

            if (soundId != 0) {
                // Refers to the raw resource by numeric id under the app package, in the
                // android.resource scheme.
                Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
                notif.setSoundUri(soundUri);
                notifBuilder.setSound(soundUri);
            } else {
                notif.setSoundUri(null);
            }
        }

        // With no custom sound a default mask is applied, the larger one when there is also no
        // vibration pattern; a custom sound adds no defaults.
        if (notif.getSoundUri() == null && notif.getVibrationPattern() == null) {
            notifBuilder.setDefaults(23);
        } else if (notif.getSoundUri() == null) {
            notifBuilder.setDefaults(21);
        }

        return notifBuilder.build();
    }

    private boolean checkRequirementsSatisfiedForNotification(int drawableResourceId, CustomNotification notification) {
        // Returns false for a missing icon or for a null or empty title or message, which makes
        // buildFrom throw.
        if (drawableResourceId == 0) {
            // Drawable resource not found
            return false;
        }
        return notification.getTitle() != null && !notification.getTitle().isEmpty() && !notification.getTitle().equals("") && notification.getMessage() != null && !notification.getMessage().isEmpty() && !notification.getMessage().equals("");
    }

    private void checkStatus(Intent intent) {
        // Two boolean preference flags; if either is true, storage is asked to reschedule
        // everything before both are cleared.
        boolean isRebooted = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("BootCompleted", false);
        boolean isShutdown = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ShutDownReceived", false);

        Logger.log(TAG, "checkStatus: Rebooted: " + isRebooted + " Shutdown: " + isShutdown);

        if (isRebooted || isShutdown) {
            //Restart all the alarms that were already set before the boot
            rescheduleNotifications();
        }

        // Clearing after the check means a later restart command reschedules again only if a flag
        // has been set anew.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean("BootCompleted", false);
        editor.putBoolean("ShutDownReceived", false);
        editor.apply();
    }

    /**
     * Set technical characteristics of the notifications service by means of the intent @param.
     */
    private void configureService(Intent intent) {
        // Missing extras read as false, so a configure command that omits one turns that option
        // off.
        wakeUpAlarm = intent.getBooleanExtra(ConfigurationsProperties.WAKEUP.toString(), false);
        realTimeAlarm = intent.getBooleanExtra(ConfigurationsProperties.REAL_TIME.toString(), false);
    }

    /**
     * Deactivate the notification passed by intent @param to storage
     */
    private void deactivateNotification(Intent intent) {
        // Cancels the alarm, then marks the record inactive by id; the record itself stays in
        // storage.
        CustomNotification notification = CustomNotificationFactory.convertNotificationFromIntent(intent);
        notification.setId(manager.contains(notification));
        stopScheduledNotification(notification);
        manager.setNotificationsActive(notification.getId(), false);
    }

    /**
     * Consulta si el servicio de notificaciones está activo o no
     */
    public static boolean isServiceActive(Context context) {
        // Defaults to false when never written, so the service counts as inactive until an
        // activate command arrives.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(NOTIFICATION_SERVICE_ACTIVE_KEY, false);
    }

    /**
     * Receive intent with the command you have to execute for notifications management.
     * All actions to perform on notifications are sent to this service.
     */
    private void receiveCommands(Intent intent) {
        String action = intent.getAction();
        Logger.log(TAG,"Action: "+action);
        // An intent without an action is ignored and no sweep runs.
        if (action == null) {
            return;
        }

        Logger.log(TAG, "Action service arrived: " + action);

        // An unknown action matches no case and falls through to the sweeps below.
        switch (action) {
            case "com.galvenor.notifications.ADD_NOTIFICATION_ACTION":
                addNotification(intent);
                break;
            case "com.galvenor.notifications.SHOW_NOW_DELAYED_NOTIFICATION_ACTION":
                showNotification(intent);
                // Returns so that delivering an alarm does not set off another sweep of all stored
                // notifications.
                return;
            case "com.galvenor.notifications.CONFIGURE_SERVICE_ACTION":
                configureService(intent);
                break;
            case "com.galvenor.notifications.UPDATE_NOTIFICATION_ACTION":
                updateNotification(intent);
                break;
            case "com.galvenor.notifications.REMOVE_NOTIFICATION_ACTION":
                removeNotification(intent);
                break;
            case "com.galvenor.notifications.DEACTIVATE_NOTIFICATION_ACTION":
                deactivateNotification(intent);
                break;
            case "com.galvenor.notifications.ACTIVATE_SERVICE_ACTION":
                setServiceActive(true);
                break;
            case "com.galvenor.notifications.DEACTIVATE_SERVICE_ACTION":
                setServiceActive(false);
                // Returns right after deactivation; the sweeps would do nothing anyway once the
                // flag is false.
                return;
            case "com.galvenor.notifications.ADD_NOTIFICATION_DEPENDENCY_ACTION":
                addNotificationDependency(intent);
                break;
            case "com.galvenor.notifications.REMOVE_NOTIFICATION_DEPENDENCY_ACTION":
                removeNotificationDependency(intent);
                break;
            case "com.galvenor.notifications.START_SERVICE_AFTER_REBOOT_ACTION":
                checkStatus(intent);
                break;
        }
        // Due-now notifications are swept before the due-later ones, and each sweep passes them
        // with a gap of 0 to SendExactTimeNotification.
        sendNotificationsWaitingToSendNow();
        SendInexactNotifications();
    }

    /**
     * If there is any scheduled notification whose alarm is not working, it is rescheduled
     */
    private void recoveryFromCrash() {
        // Runs on every onCreate; each scheduled record with no matching PendingIntent is
        // scheduled again from its stored data.
        Vector<CustomNotification> scheduledNotifications = manager.getScheduledNotifications();
        boolean everythingIsFine = true;
        for (int i = 0; i < scheduledNotifications.size(); i++) {
            if (!isAlarmWorking(scheduledNotifications.get(i))) {
                scheduleNotification(scheduledNotifications.get(i));
                everythingIsFine = false;
            }
        }
        Logger.log(TAG, "Everything is fine?: " + everythingIsFine);
    }

    /**
     * Remove the scheduling of the notification indicated in @param
     */
    private void removeNotification(Intent intent) {
        // Cancels the alarm and saves the record as neither scheduled nor active, keeping it in
        // storage.
        CustomNotification notification = CustomNotificationFactory.convertNotificationFromIntent(intent);
        notification.setId(manager.contains(notification));

        stopScheduledNotification(notification);

        notification.setActive(false);
        manager.updateNotificationSentData(notification.getName(), false, false);
    }

    private void removeNotificationDependency(Intent intent) {
        NotificationDependency notificationDependency = NotificationDependencyFactory.convertDependencyFromIntent(intent);
        manager.removeNotificationDependency(notificationDependency);
    }


    private void rescheduleDependencyNotification(CustomNotification notification) {
        // Dependencies whose unlocking notification is the one just shown; each dependent must
        // exist, be active and not yet shown.
        Vector<NotificationDependency> dependencies = manager.getUnlockedNotificationsBy(notification.getName());
        if (dependencies.isEmpty()) {
            return;
        }
        for (int i = 0; i < dependencies.size(); i++) {
            CustomNotification dependent = manager.getNotification(dependencies.get(i).getNotificationNameID());
            if (dependent != null && dependent.isActive() && !dependent.wasShowed()) {
                if (!dependent.isScheduled()) {
                    // Unscheduled exact-time dependents are sent with the dependency gap as the
                    // minimum delay, while inexact ones start a full sweep of due-later
                    // notifications.
                    if (dependent.isExactTime()) {
                        if (canBeShowed(dependent.getName())) {
                            sendNow(dependent, dependencies.get(i).getTimeBetween());
                        }
                    } else {
                        SendInexactNotifications();
                    }
                } else if (dependent.isScheduled()) {
                    // A dependent that is already scheduled has its alarm cancelled and its delay
                    // recomputed from the gap.
                    stopScheduledNotification(dependent);
                    Log.w(TAG,"rescheduleDependencyNotification");
                    // The delay is max(gap, remaining); for example a gap of 60000 ms with -5000
                    // ms remaining gives 60000 ms, and an alarm is set.
                    long time = getTimeToShowNotification(dependent, dependencies.get(i).getTimeBetween());
                    if (time > 0) {
                        dependent.setTime(time);
                        dependent.setTimestamp(System.currentTimeMillis());
                        scheduleNotification(dependent);
                        Logger.log(TAG, "Scheduled notification to show in " + time / 1000 + "s");
                    } else {
                        // A delay of zero or less shows the dependent now, which in turn
                        // reschedules its own dependents.
                        showNotification(dependent, buildFrom(dependent));
                    }
                }
            }
        }
    }

    private void rescheduleNotifications() {
        manager.rescheduleNotifications();
        Logger.log(TAG, "rescheduled Notifications");
    }

    private void scheduleNotification(CustomNotification notification) {
        Logger.log(TAG, "scheduleNotification: " + notification.getName() + "ID: " + notification.getId());
        Intent notificationIntent = CustomNotificationFactory.createIntentForNotification(notification, new Intent(this, NotificationPublisher.class));
        // The alarm is keyed by notification id as the request code; stopScheduledNotification and
        // isAlarmWorking rebuild the same key to find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notification.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Elapsed-realtime alarms, one-shot or repeating, fire getTime() ms after the current
        // uptime, so getTime() acts as a delay from now here, while the RTC branches add it to the
        // stored wall-clock timestamp.
        long time = SystemClock.elapsedRealtime() + notification.getTime();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // The two flags pick the clock and whether to wake the device; for example real-time
        // without wake-up and getTime() of 30000 fires 30 s from now on the elapsed clock, while
        // RTC with timestamp 1000000 fires at wall-clock 1030000.
        if (realTimeAlarm && !wakeUpAlarm) {
            // Notifications with repeats get an inexact repeating alarm whose interval is
            // getRepeatTime().
            if (notification.getRepeats() > 0) {
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, time, notification.getRepeatTime(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, pendingIntent);
            }
        } else if (realTimeAlarm && wakeUpAlarm) {
            if (notification.getRepeats() > 0) {
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, notification.getRepeatTime(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
            }
        } else if (!realTimeAlarm && !wakeUpAlarm) {
            if (notification.getRepeats() > 0) {
                long timestamp = notification.getTimestamp();
                alarmManager.setInexactRepeating(AlarmManager.RTC, timestamp + notification.getTime(), notification.getRepeatTime(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, (notification.getTimestamp() + notification.getTime()), pendingIntent);
            }
        } else if (!realTimeAlarm && wakeUpAlarm) {
            if (notification.getRepeats() > 0) {
                long timestamp = notification.getTimestamp();
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, timestamp + notification.getTime(), notification.getRepeatTime(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, (notification.getTimestamp() + notification.getTime()), pendingIntent);
            }
        }
        // Saved as scheduled so recoveryFromCrash and stopSchedulingNotifications can find it
        // later.
        notification.setScheduled(true);
        manager.updateNotification(notification);
    }

    private void sendNotificationsWaitingToSendNow() {
        // Stops at once while the service is inactive, leaving the notifications due now in
        // storage.
        if (!serviceActive) {
            return;
        }
        Vector<CustomNotification> notifications = manager.getNotificationsToShowNow();
        for (int i = 0; i < notifications.size(); i++) {
            CustomNotification n = notifications.get(i);
            if (n != null) {
                try {
                    SendExactTimeNotification(n, 0);
                } catch (RuntimeException e) { // one notification with missing resources does not stop the others
                    Logger.log(TAG, "RuntimeException: " + e.getMessage());
                }
            }
        }
    }


    private void sendNow(CustomNotification notification, long timeBetween) {
        // Used for dependents: it checks the active flag and null, then defers to
        // SendExactTimeNotification.
        if (!serviceActive || notification == null) {
            return;
        }
        SendExactTimeNotification(notification, timeBetween);
    }

    /**
     * Sets the state of the notification service to active or inactive
     */
    private void setServiceActive(boolean active) {
        // Updates both the static flag and the saved preference so later instances and other
        // Contexts agree.
        NotificationsService.serviceActive = active;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(NOTIFICATION_SERVICE_ACTIVE_KEY, NotificationsService.serviceActive).apply();
        if (!active) {
            // Deactivating cancels every scheduled alarm and saves those records as unscheduled.
            stopSchedulingNotifications();
        }
    }

    @Deprecated
    private void showInexactNotificationsAsync() {
        // taskStarted blocks re-entry; a finished task is dropped and a new one started, and an
        // existing task that is not working is cancelled and replaced.
        if (!taskStarted) {
            taskStarted = true;
            if (task != null && task.getStatus().equals(AsyncTask.Status.FINISHED)) {
                task = null;
            }
            if (task == null) {
                task = new WaitToProgramExit(this);
                task.execute("", "");
            } else if (!task.isWorking()) {
                task.cancel(true);
                task = null;
                task = new WaitToProgramExit(this);
                task.execute("", "");
            }
        }
    }

    /**
     * Cancels the alarm of an already scheduled notification so that it is not displayed.
     */
    private void stopScheduledNotification(CustomNotification notification) {
        Logger.log(TAG, "stopScheduledNotification: " + notification.getName());
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        // FLAG_UPDATE_CURRENT returns the PendingIntent for this id, creating one if needed, so
        // that cancel has a key to match the scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notification.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Update the notification in storage with the data in the @param
     */
    private void updateNotification(Intent intent) {
        // Updates follow the same path as adds: match by contains, cancel any alarm, then store.
        addNotification(intent);
    }

    public void SendExactTimeNotification(CustomNotification notification, long timeBetween) {
        // Built first so that missing resources throw before anything is scheduled or shown; the
        // sweeps catch this per notification.
        Notification androidNotification = buildFrom(notification);
        long time = getTimeToShowNotification(notification, timeBetween);
        // A positive delay is stored with the timestamp reset to now, so timestamp plus time is
        // the target; for example timestamp 1000, time 5000 and now 3000 give a 3000 ms alarm with
        // timestamp 3000.
        if (time > 0) {
            notification.setTime(time);
            notification.setTimestamp(System.currentTimeMillis());
            scheduleNotification(notification);
            Logger.log(TAG, "Scheduled notification to show in " + time / 1000 + "s");
        } else {
            showNotification(notification, androidNotification);
        }
    }

    public void SendInexactNotifications() {
        if (!serviceActive) {
            return;
        }

        // Notifications due later take the same exact-time path with a gap of 0, so each is either
        // scheduled for its remaining time or shown.
        Vector<CustomNotification> notifications = manager.getNotificationsToShowLater();
        if (notifications.isEmpty()) {
            Logger.log(TAG, "No scheduled notifications to show");
        } else {
            for (int i = 0; i < notifications.size(); i++) {
                CustomNotification n = notifications.get(i);
                try {
                    SendExactTimeNotification(n, 0);
                } catch (RuntimeException e) { // one notification with missing resources does not stop the others
                    Logger.log(TAG, "RuntimeException: " + e.getMessage());
                }
                Logger.log(TAG, "showInexactNotificationsAsync " + n.getName());
            }
        }
    }

    public boolean canBeShowed(String notificationName) {
        // True when the name is in either the due-later or the due-now list; false for a name in
        // neither.
        Vector<CustomNotification> notsToShow = manager.getNotificationsToShowLater();
        Vector<CustomNotification> notsToShowNow = manager.getNotificationsToShowNow();

        boolean canbeShowed = false;
        for (int i = 0; i < notsToShow.size(); i++) {
            if (notsToShow.get(i).getName().equals(notificationName)) {
                canbeShowed = true;
                break;
            }
        }
        for (int i = 0; i < notsToShowNow.size(); i++) {
            if (notsToShowNow.get(i).getName().equals(notificationName)) {
                canbeShowed = true;
                break;
            }
        }

        Logger.log(TAG, "canBeShowed " + notificationName + " " + canbeShowed);

        return canbeShowed;
    }

    public boolean canBeShowedFinally(String notificationName) {
        // Defers the final decision entirely to storage; only the result is logged here.
        boolean canbeShowed = manager.canBeShowedFinally(notificationName);
        Logger.log(TAG, "canBeShowed " + notificationName + " " + canbeShowed);
        return canbeShowed;
    }

    public Vector<CustomNotification> getActiveNotifications(String packageName) {

        Vector<CustomNotification> listNotifications = new Vector<>();

        // Below API 23 (M) the status bar cannot be queried here, so an empty list is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();


            for (int i = 0; i < notifications.length; i++) {
                //check if it is of this package
                if (packageName == null || (packageName != null && notifications[i].getPackageName().equals(packageName))) {
                    // Each match is mapped back to a stored record through its status bar id.
                    listNotifications.add(manager.getNotification(notifications[i].getId()));
                }
            }
        }

        return listNotifications;
    }

    /**
     * Returns the time in which the notification can be displayed. If its time has already passed, it returns <= 0
     *
     * @param notification
     * @param timeBetween  - delay time with another notification
     */
    public long getTimeToShowNotification(CustomNotification notification, long timeBetween) {
        long now = System.currentTimeMillis();
        long timestamp = notification.getTimestamp();
        // Remaining time is timestamp plus delay minus now; for example 100000 + 60000 - 130000 =
        // 30000 ms, and a gap of 45000 raises the result to 45000.
        long endTime = timestamp + notification.getTime() - now;
        long timeToShow = Math.max(timeBetween, endTime);

        Logger.log(TAG, "rescheduleDependencyNotification for:" + notification.getName() + " | now: " + now + " | ExtraTime: " + timeBetween + " | TimeToShow: " + (timeToShow / 1000) + "s | oldTimestamp: " + timestamp);
        return timeToShow;
    }

    public boolean isAlarmWorking(CustomNotification notification) {
        Intent notificationIntent = CustomNotificationFactory.createIntentForNotification(notification, new Intent(this, NotificationPublisher.class));
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which is taken to
        // mean the alarm was lost.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notification.getId(), notificationIntent, PendingIntent.FLAG_NO_CREATE);
        boolean alarmWorking = pendingIntent != null;
        Logger.log(TAG, "alarm is " + (alarmWorking ? "" : "not") + " working...");
        return alarmWorking;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Storage and the active flag are set up only when this instance has no manager yet.
        if (manager == null) {
            Logger.log(TAG, "On Create. Library Version: 0.5.748 (748)");
            manager = new NotificationsManager(getApplicationContext());
            serviceActive = isServiceActive(getApplicationContext());
        }
        // Any scheduled notification whose alarm is missing is restored on each creation.
        recoveryFromCrash();

        // Channels are needed on API 26 (O) and above before notifications can be posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationsJobService.createChannels(this);
        }
    }

    @Override
    public void onDestroy() {
        // While the background task runs the manager is kept, since the task still sweeps with it.
        if (!taskStarted) {
            manager.dispose();
            manager = null;
        }
        serviceStarted = false;
        Logger.log(TAG, "service done");
        super.onDestroy();
    }


    /**
     * Manages requests received, via intents, to the notification service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (!serviceStarted) {
            Logger.log(TAG, "Initializing service...");
        } else {
            Logger.log(TAG, "The service is currently running, receiving new intent..");
        }

        // Null intents are ignored, for example one redelivered after a sticky restart.
        if (intent == null) {
            return;
        }

        receiveCommands(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass queues the intent for onHandleIntent; returning START_STICKY asks the
        // system to restart the service if it is killed.
        super.onStartCommand(intent, flags, startId);
        if (!serviceStarted) {
            serviceStarted = true;
            Logger.log(TAG, "service starting");
        } else {
            Logger.log(TAG, "service started before!");
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.log(TAG, "Task Removed!");
        try {
            // Schedules a one-shot restart 1 s later on the elapsed clock under request code 999,
            // so the service comes back after the app task is swiped away.
            Intent intent = new StartServiceAfterReboot(getApplicationContext());
            intent.setPackage(getPackageName());

            PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 999, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
        } catch (Exception ex) {
            Log.e("TAG", ex.getMessage());
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w(TAG," service going to "+level);
    }


    public void showNotification(Intent intent) {
        // Reads the saved active flag rather than the static copy before handling an alarm
        // delivery.
        if (!NotificationsService.isServiceActive(this.getApplicationContext())) {
            return;
        }

        CustomNotification received = CustomNotificationFactory.convertNotificationFromIntent(intent);
        CustomNotification stored = manager.getNotification(received.getName());
        // Handled only when a stored record with the same name and id exists; any other delivery
        // is ignored.
        if (stored != null && stored.getId() == received.getId()) {
            // A non-repeating notification that was already shown gets its alarm cancelled and is
            // not shown again.
            if (stored.getRepeats() <= 0 && stored.wasShowed()) {
                stopScheduledNotification(stored);
                return;
            }
            if (canBeShowedFinally(stored.getName())) {
                // The notification is built from the intent data, while state changes apply to the
                // stored record.
                showNotification(stored, buildFrom(received));
            } else {
                // A notification that may not be shown is saved as unscheduled, so a later sweep
                // can pick it up again.
                stored.setScheduled(false);
                manager.updateNotificationSentData(stored.getName(), stored.isScheduled(), stored.isActive(), stored.getRepeats(), stored.getTime());
            }
        }
    }

    public void showNotification(CustomNotification notification, Notification androidNotification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Logger.log(TAG, "Displaying notification " + notification.getName() + " ID:" + notification.getId());
        // Posted under the name as tag plus the id, so repeated posts of one record replace each
        // other.
        notificationManager.notify(notification.getName(), notification.getId(), androidNotification);
        notification.setScheduled(false);
        notification.setShowed(true);
        // Saved as shown and unscheduled before dependents are handled, so they see the new state.
        manager.updateNotification(notification);
        if (!notification.isActive()) {
            // An inactive notification also has its alarm cancelled so a repeating alarm stops.
            stopScheduledNotification(notification);
        }
        // Showing this notification may unlock others, which are sent or rescheduled next.
        rescheduleDependencyNotification(notification);
    }

    public void stopSchedulingNotifications() {
        Vector<CustomNotification> notifications = manager.getScheduledNotifications();
        // Each scheduled record has its alarm cancelled and is saved as unscheduled, keeping its
        // active flag, repeats and time.
        for (CustomNotification notification : notifications) {
            stopScheduledNotification(notification);
            notification.setScheduled(false);
            manager.updateNotificationSentData(notification.getName(), notification.isScheduled(), notification.isActive(), notification.getRepeats(), notification.getTime());
        }
    }


    /**
     * Non-static inner task, so it can call the outer sweep and share the outer manager and flags.
     */
    public class WaitToProgramExit extends AsyncTask<String, Void, String> {
        private String result;
        private Context context;
        private boolean isWorking = false;

        public WaitToProgramExit(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.log(TAG, "showInexactNotificationsAsync");
            try {
                isWorking = true;
                // Polls until the app stops running, sleeping secondsToFindGameState seconds
                // between checks.
                while (Tools.isAppRunning(context)) {
                    Thread.sleep(NotificationsService.secondsToFindGameState * 1000);
                }

                Logger.log(TAG, "APP closed.");
                // Once the app has closed, notifications due later are swept on this background
                // thread.
                SendInexactNotifications();
                Logger.log(TAG, "showInexactNotificationsAsync task closed");
                result = "Executed";
            } catch (InterruptedException exception) {
                taskStarted = false;
                isWorking = false;
                Logger.log(TAG, "showInexactNotificationsAsync task interrupted!! " + exception.getMessage());
                result = "Interrupted";
            } catch (IllegalStateException e) {
                Logger.log(TAG, "IllegalStateException: " + e.getMessage());
                result = "Interrupted";
            } catch (RuntimeException e) {
                Logger.log(TAG, "RuntimeException: " + e.getMessage());
                result = "Interrupted";
            } finally {
                taskStarted = false;
                isWorking = false;
                // After any failure, if the service is not running it is started again, through a
                // scheduled job on API 26 and above or directly below that.
                if (!result.equals("Executed") && !serviceStarted) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.i("JobScheduler", "NotificationsService - scheduleJob");
                        Util.scheduleJob(context, new StartServiceAfterReboot(context));
                    } else {
                        Log.i("JobScheduler", "NotificationsService - startService");
                        NotificationsService.this.startService(new StartServiceAfterReboot(context));
                    }
                }
            }

            return result;
        }

        public boolean isWorking() {
            return isWorking;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // On cancellation the manager is disposed and cleared only when the service is not
            // running, since a running service still uses it.
            if (!serviceStarted && manager != null) {
                manager.dispose();
                manager = null;
            }
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            if (!serviceStarted && manager != null) {
                manager.dispose();
                manager = null;
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // After a normal finish the manager is disposed only when the service is not running.
            if (!serviceStarted && manager != null) {
                manager.dispose();
            }
        }
    }

}
