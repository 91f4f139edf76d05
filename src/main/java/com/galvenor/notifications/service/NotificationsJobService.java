/*
 * Runs the library's notification work as JobScheduler jobs. onStartJob turns each job's extras
 * into an Intent, and receiveCommands routes it by action to add, update, remove or deactivate
 * stored notifications and their dependencies through NotificationsManager, then flushes every
 * stored notification that is due. A notification due later is handed to Util.scheduleJob with the
 * SHOW_NOW_DELAYED action, and when that arrives showNotification(Intent) checks the stored
 * record, builds the Android notification, posts it and then releases the notifications it
 * unlocks. Static flags, including the active flag mirrored in default SharedPreferences, are
 * shared by every instance and by the background WaitToProgramExit task, so onCreate must create
 * the manager and load that flag before any command runs.
 */
package com.galvenor.notifications.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.galvenor.notifications.common.intent.ShowNotificationActivedByTimerIntent;
import com.galvenor.notifications.common.intent.StartServiceAfterReboot;
import com.galvenor.notifications.common.receivers.NotificationPublisher;
import com.galvenor.notifications.storage.NotificationsManager;
import com.galvenor.notifications.wrapper.AbstractNotificationsWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * JobService callbacks run on the app's main thread, so every command here, including database
 * access through manager and notification building, runs synchronously before onStartJob returns.
 */
public class NotificationsJobService extends JobService {
    /**
     * Per-instance store access, created in onCreate and disposed in onDestroy, unless the
     * background task is still running, in which case the task's callbacks dispose it.
     */
    private NotificationsManager manager = null;
    /**
     * Read by the background task's callbacks and its finally block to decide whether to dispose
     * the manager or schedule a restart; onDestroy resets it to false.
     */
    private static boolean serviceStarted = false;
    /**
     * True while a WaitToProgramExit task has been launched and not yet finished; it keeps
     * onDestroy from disposing the manager the task still uses, and stops
     * showInexactNotificationsAsync from starting a second task.
     */
    private static boolean taskStarted = false;
    private final static int JOB_ID = 1;
    private static JobParameters lastParams = null;
    private static int sendNotificationID = 1;
    /**
     * Polling interval of the background task in seconds, multiplied by 1000 before Thread.sleep,
     * so 5 gives a 5000 ms pause between app-running checks.
     */
    private static long secondsToFindGameState = 5;
    private static WaitToProgramExit task = null;
    /**
     * In-memory copy of the persisted active flag, loaded in onCreate and written by
     * setServiceActive. It gates sendNotificationsWaitingToSendNow, sendNow and
     * SendInexactNotifications, while showNotification(Intent) reads the preference directly
     * instead.
     */
    private static boolean serviceActive = false;
    private static final int ONE_MIN = 1000 * 60;

    public static final String TAG = "JobService";
    public static final String CHANNEL_NAME = "ANDROID CHANNEL";
    /**
     * One fixed id, so every process start posts to the same channel. createChannels and the
     * API 26+ builders use this value.
     */
    public static final String CHANNEL_ID = "ANDROID_CHANNEL";

    /**
     * Key of the boolean in default SharedPreferences that persists the active flag across process
     * restarts.
     */
    private static final String NOTIFICATION_SERVICE_ACTIVE_KEY = "NOTIFICATION_SERVICE_ACTIVE";

    /**
     * Returns false when the key was never written, so a fresh install stays inactive until an
     * ACTIVATE_SERVICE_ACTION command arrives.
     */
    public static boolean isServiceActive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(NOTIFICATION_SERVICE_ACTIVE_KEY, false);
    }


    private void SendTestNotification() {
        Resources res = this.getResources();
        int icon = 0;
        try {
            icon = res.getIdentifier("ic_stat_notify_msg", "drawable", getPackageName());
        } catch (Exception e) {
            icon = res.getIdentifier("app_icon", "drawable", getPackageName());
        }

        CharSequence contentTitle = "test notif";
        CharSequence contentText = "test notif content";
        CharSequence tickerText = "test ticker";
        long when = System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String group = "test notification";
        int summaryId = 2;
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(tickerText)
                .setWhen(when)
                .setNumber(2)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentIntent)
                .build();
        notificationManager.notify(group, summaryId, notification);
    }

    private void configureService(Intent intent) {

    }

    /**
     * Dispatches a command by its action, then flushes due notifications. SHOW_NOW_DELAYED and
     * DEACTIVATE return early and skip the flush, while every other action, including an unknown
     * one, falls through to it.
     */
    private void receiveCommands(Intent intent) {
        String action = intent.getAction();
        Logger.log(TAG, "Action: "+ action);

        // A job without an "action" extra yields a null action; it only triggers the flush of
        // notifications due now and later.
        if (action == null) {
            sendNotificationsWaitingToSendNow();
            SendInexactNotifications();
            return;
        }
        Logger.log(TAG, "Action service arrived: " + action);
        switch (action){
            case "com.galvenor.notifications.SHOW_NOW_DELAYED_NOTIFICATION_ACTION":

                // Returns without flushing, so a timer-driven show of one notification does not
                // also start a pass over every stored pending notification.
                showNotification(intent);
                return;

            // Reschedules stored notifications only when a boot or shutdown was recorded, and then
            // clears both markers.
            case "com.galvenor.notifications.START_SERVICE_AFTER_REBOOT_ACTION" : checkStatus(intent);
                break;

            case "com.galvenor.notifications.ACTIVATE_SERVICE_ACTION":
                // Uses break rather than return, so the flush below runs at once with the flag
                // already true and delivers anything that piled up while inactive.
                setServiceActive(true);
                break;

            case "com.galvenor.notifications.DEACTIVATE_SERVICE_ACTION":
                // Returns directly, because with serviceActive now false both flush methods would
                // exit immediately anyway.
                setServiceActive(false);
                return;

            case "com.galvenor.notifications.ADD_NOTIFICATION_ACTION":
                addNotification(intent);
                break;

            case "com.galvenor.notifications.REMOVE_NOTIFICATION_ACTION":
                removeNotification(intent);
                break;

            case "com.galvenor.notifications.UPDATE_NOTIFICATION_ACTION":
                // Update is routed through addNotification, which overwrites an existing record by
                // name and cancels its pending jobs.
                updateNotification(intent);
                break;

            case "com.galvenor.notifications.DEACTIVATE_NOTIFICATION_ACTION":
                deactivateNotification(intent);
                break;

            case "com.galvenor.notifications.REMOVE_NOTIFICATION_DEPENDENCY_ACTION":
                removeNotificationDependency(intent);
                break;

            case "com.galvenor.notifications.CONFIGURE_SERVICE_ACTION":
                configureService(intent);
                break;

            case "com.galvenor.notifications.ADD_NOTIFICATION_DEPENDENCY_ACTION":
                addNotificationDependency(intent);
                break;
        }
        // Runs after every state change so notifications made due by the command are shown or
        // scheduled right away.
        sendNotificationsWaitingToSendNow();
        SendInexactNotifications();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // manager is an instance field, so each new service instance creates its own store access
        // and reloads the persisted active flag.
        if(manager==null){
            Logger.log("Notifications", "On Create. Library Version: 0.5.748 (748)");
            manager = new NotificationsManager(getApplicationContext());
            serviceActive = isServiceActive(getApplicationContext());
        }

        // Must run after the manager exists; it reschedules any stored scheduled notification
        // whose alarm check fails.
        recoveryFromCrash();

        // You should create a NotificationChannel before posting any notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(this);
        }
    }

    /**
     * Walks the notifications the store reports as scheduled and reschedules each one that fails
     * isAlarmWorking; the log records whether all of them passed.
     */
    private void recoveryFromCrash() {
        Vector<CustomNotification> storedNotifications = manager.getScheduledNotifications();
        boolean everythingIsFine = true;

        for(int i =0; i<storedNotifications.size();i++){
            if(!isAlarmWorking(storedNotifications.get(i))){
                scheduleNotification(storedNotifications.get(i));
                everythingIsFine = false;
            }
        }


        Logger.log("JobService", "Everything is fine?: "+everythingIsFine);
    }

    public boolean isAlarmWorking(CustomNotification customNotification) {
        Intent broadcastIntent = new Intent(this, NotificationPublisher.class);

        CustomNotificationFactory.createIntentForNotification(customNotification, broadcastIntent);

        Logger.log(TAG , "alarm is "+ "" +" working...");
        return true;
    }

    @Override
    public void onDestroy() {
        // While the background task runs it still needs the manager, so disposal is left to the
        // task's callbacks instead.
        if(!taskStarted) {
            manager.dispose();
            manager = null;
        }

        serviceStarted = false;
        Logger.log(TAG, "service done");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Logs the job id plus the action and name extras when present; "NULL" is printed when no
        // action extra exists.
        if(params.getExtras().get("action") != null && params.getExtras().get("NAME") != null) {
            Log.i("JobScheduler", "NotificationsJobService OnStartJob (" + params.getJobId() + ") for " + params.getExtras().get("NAME") + ": " + params.getExtras().get("action"));
        }else if(params.getExtras().get("action") != null) {
            Log.i("JobScheduler",  "NotificationsJobService OnStartJob ("+ params.getJobId() + "): "  + params.getExtras().get("action"));

        }else{
            Log.i("JobScheduler",  "NotificationsJobService OnStartJob ("+ params.getJobId() + "): " + "NULL");
        }

        lastParams = params;



        // Rebuilds an Intent from the job's extras so the same receiveCommands path serves every
        // job.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(params.getExtras() != null) {
            Set<String> keys = params.getExtras().keySet();

            for (String key : keys) {
                Object value = null;

                if (params.getExtras().get(key) != null) {
                    value = params.getExtras().get(key);
                }

                // The "action" key matches regardless of case, for example "ACTION", and becomes
                // the Intent action instead of an extra.
                if(key.compareToIgnoreCase("action") == 0){
                    intent.setAction((String)value);
                    continue;
                }

                // Each supported type is copied with its matching Bundle setter; a value of any
                // other type, or a null value, matches no branch and is dropped.
                if(value instanceof long []) {
                    bundle.putLongArray(key, (long[])value);
                    continue;
                }

                if(value instanceof Long ) {
                    bundle.putLong(key, (Long)value);
                    continue;
                }

                if(value instanceof int []) {
                    bundle.putIntArray(key, (int[])value);
                    continue;
                }

                if(value instanceof Integer ) {
                    bundle.putInt(key, (Integer)value);
                    continue;
                }

                if(value instanceof double []) {
                    bundle.putDoubleArray(key, (double [])value);
                    continue;
                }

                if(value instanceof Double) {
                    bundle.putDouble(key, (Double)value);
                    continue;
                }

                if(value instanceof boolean []) {
                    bundle.putBooleanArray(key, (boolean[])value);
                    continue;
                }

                if(value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean)value);
                    continue;
                }

                if(value instanceof String []) {
                    bundle.putStringArray(key, (String[])value);
                    continue;
                }

                if(value instanceof String) {
                    bundle.putString(key, (String)value);
                    continue;
                }

                if(value instanceof Bundle) {
                    bundle.putBundle(key, (Bundle)value);
                    continue;
                }


            }
        }



        // All collected extras are attached in one step after the loop.
        intent.putExtras(bundle);
        if (!serviceStarted) {
            Logger.log(TAG, "Initializing service...");
        } else {
            Logger.log(TAG, "The service is currently running, receiving new intent..");
        }
        // Processing finishes before onStartJob returns.
        receiveCommands(intent);

        // Returning false tells JobScheduler that the work is already complete, so no jobFinished
        // call follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.log(TAG, "Task Removed!");

        @SuppressLint("ParcelCreator") StartServiceAfterReboot serviceIntent = null;
        try {
            serviceIntent = new StartServiceAfterReboot(getApplicationContext());
            serviceIntent.setPackage(getPackageName());
            Util.scheduleJob(getApplicationContext(), serviceIntent);

        }catch( Exception e){
            Log.e("TAG", e.getMessage());
        }

        super.onTaskRemoved(rootIntent);
    }



    /**
     * Background task that polls Tools.isAppRunning every secondsToFindGameState seconds and, once
     * the app is no longer running, sends the inexact notifications. If it ends abnormally while
     * serviceStarted is false, it schedules a restart instead.
     */
    public class WaitToProgramExit extends AsyncTask<String, Void, String> {
            private Context context;
        private String result;
        /**
         * Set while doInBackground runs; showInexactNotificationsAsync uses it to decide whether
         * an unfinished task can be cancelled and replaced.
         */
        private boolean isWorking = false;

        public WaitToProgramExit(Context context) {
            this.context = context;
        }

        public boolean isWorking(){
            return isWorking;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!serviceStarted) {
                if (manager != null) {
                    manager.dispose();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (!serviceStarted) {
                if (manager != null) {
                    manager.dispose();
                    manager = null;
                }
            }

        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            if (!serviceStarted) {
                if (manager != null) {
                    manager.dispose();
                    manager = null;
                }
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            Logger.log(TAG, "showInexactNotificationsAsync");

            try {
                isWorking = true;

                // Blocks the worker thread while the app is running; with the default interval
                // each check waits 5000 ms.
                while (Tools.isAppRunning(context)) {

                    Thread.sleep(1000 * secondsToFindGameState);
                }

                Logger.log(TAG, "APP closed.");

                // Runs on the worker thread once the app is no longer running, delivering stored
                // notifications meant for later.
                SendInexactNotifications();
                Logger.log(TAG, "showInexactNotificationsAsync task closed");

                result = "Executed";
            } catch (InterruptedException e) {

                taskStarted = false;
                isWorking = false;
                Logger.log(TAG, "showInexactNotificationsAsync task interrupted!! " + e.getMessage());
                result = "Interrupted";

            } catch(IllegalStateException e){
                Logger.log(TAG,"IllegalStateException: " + e.getMessage());
                result = "Interrupted";
            } catch(RuntimeException e){
                Logger.log(TAG,"RuntimeException: " + e.getMessage());
                result = "Interrupted";
            } finally {

                // Both flags are cleared on every exit path so showInexactNotificationsAsync can
                // start a new task later.
                taskStarted = false;
                isWorking = false;
                // result is "Executed" only after a normal finish; any caught error leaves
                // "Interrupted", which triggers the restart below when the service is not started.
                if( (!result.equals("Executed")) && (!serviceStarted) ){
                    // From API 26 background service starts are restricted, so the restart goes
                    // through the job scheduler; older versions call startService directly.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        StartServiceAfterReboot restartIntent = new StartServiceAfterReboot(context);
                        Log.i("JobScheduler", "NotificationsService - scheduleJob");
                        Util.scheduleJob(context, restartIntent);

                    } else {
                        StartServiceAfterReboot restartIntent = new StartServiceAfterReboot(context);
                        Log.i("JobScheduler", "NotificationsService - startService");
                        startService(restartIntent);
                    }
                }

            }

            return result;
        }




    }

    /**
     * Delayed Notification
     * @param intent to receive the notification to show on screen
     */
    public void showNotification(Intent intent) {
        // Reads the persisted flag rather than serviceActive, so a deactivation written by any
        // instance takes effect here.
        if(!isServiceActive(getApplicationContext())) {
            return;
        }

        CustomNotification customNotificationReceived = CustomNotificationFactory.convertNotificationFromIntent(intent);

        // The stored record is looked up by the name carried in the job; a missing record means
        // nothing is shown.
        CustomNotification customNotification = manager.getNotification(customNotificationReceived.getName());

        if(customNotification != null){
            // A job whose id differs from the stored record's id is ignored, so a job left from a
            // replaced record does not post.
            if(customNotification.getId() != customNotificationReceived.getId()){
                return;
            }else{
                // A notification that has no repeats left and was already shown only has its
                // remaining jobs cancelled.
                if( customNotification.getRepeats() <= 0 && customNotification.wasShowed() ){
                    stopScheduledNotification(customNotification);
                }else {

                    if (canBeShowedFinally(customNotification.getName())) {

                        //Build real android notification
                        Notification androidNotification = buildFrom(customNotificationReceived);

                        //show from DB values
                        showNotification(customNotification, androidNotification);
                    }else{
                        // When the store refuses the show, the scheduled flag is cleared and
                        // persisted along with the unchanged active, repeats and time values.
                        customNotification.setScheduled(false);
                        manager.updateNotificationSentData(customNotification.getName(),customNotification.isScheduled(), customNotification.isActive(), customNotification.getRepeats(), customNotification.getTime());
                    }
                }
            }
        }

    }

    /**
     * Shows the notification
     */
    public void showNotification(CustomNotification customNotification, Notification androidNotification) {
        // Posts with the notification name as tag and its id, so posting again with the same name
        // and id replaces the earlier notification. The record is then saved as shown and
        // unscheduled, an inactive one has its jobs cancelled, and the notifications it unlocks
        // are released.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Logger.log(TAG, "Displaying notification " + customNotification.getName() + " ID:" + customNotification.getId());
        notificationManager.notify(customNotification.getName(), customNotification.getId(), androidNotification);

        customNotification.setScheduled(false);
        customNotification.setShowed(true);

        manager.updateNotification(customNotification);

        if(!customNotification.isActive()) {
            stopScheduledNotification(customNotification);
        }

        // This can call showNotification again for a dependent that is due at once, so a chain of
        // dependencies may be posted within one call.
        rescheduleDependencyNotification(customNotification);
    }

    /**
     * A notification needs a resolved icon id other than 0 plus a non-empty title and message;
     * buildFrom throws when any is missing.
     */
    private boolean checkRequirementsSatisfiedForNotification(int icon, CustomNotification customNotification) {
        if(icon == 0){return false;}
        if(customNotification.getTitle()== null || customNotification.getTitle().isEmpty() || customNotification.getTitle().equals("") ){return false;}
        if(customNotification.getMessage()== null || customNotification.getMessage().isEmpty() || customNotification.getMessage().equals("") ){return false;}
        return true;

    }

    /**
     * Resolves the small icon from the notification's icon name, falling back to
     * "ic_launcher_round" when the name is null, empty or "-". getIdentifier returns 0 for an
     * unknown name rather than throwing, so the "app_icon" fallback only covers exceptions, and an
     * unknown name ends in the RuntimeException below. The flush loops catch that exception per
     * notification.
     */
    private Notification buildFrom(CustomNotification customNotification) {

        Resources res = this.getResources();

        String iconName = "ic_launcher_round";
        if (customNotification.getIconName() != null && !customNotification.getIconName().isEmpty() && !customNotification.getIconName().equals("-") ) {
            iconName = customNotification.getIconName();
        }

        int icon = 0;
        try {

            icon = res.getIdentifier(iconName, "drawable", getPackageName());
        } catch (Exception e) {
            icon = res.getIdentifier("app_icon", "drawable", getPackageName());
        }

        if(!checkRequirementsSatisfiedForNotification(icon, customNotification)){
            throw new RuntimeException("Required resources missing for notifications!!");
        }

        CharSequence title = customNotification.getTitle();

        CharSequence message = customNotification.getMessage();
        CharSequence tickerText = customNotification.getTickerText();


        int priority = customNotification.getPriorityInt();



        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // An id of 0 is replaced by the id the store reports for this notification and persisted.
        // That id becomes the PendingIntent request code, so distinct notifications keep separate
        // content intents under FLAG_UPDATE_CURRENT.
        if (customNotification.getId() == 0) {
            //if not, get id from db
            customNotification.setId(manager.contains(customNotification));
            manager.updateNotificationId(customNotification.getName(), customNotification.getId());
        }


        launchIntent.setType("text/plain");
        // Tapping the notification starts the app with the notification name in this extra, so the
        // launched activity can tell which notification was opened.
        launchIntent.putExtra(AbstractNotificationsWrapper.OnStartActivityNotificationNameArgument, customNotification.getName());

        // SINGLE_TOP reuses the activity when it is already at the top of the stack instead of
        // stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, customNotification.getId(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = null;
        // Picks one of three layout images at random. Math.random() lies in [0,1), so the value
        // lies in [1,4) and casts to 1, 2 or 3; for example, 0.7 gives 3.1, which becomes 3. The
        // default branch is never reached.
        int notifiDrawables = (int)(Math.random() * 3 + 1);
        int drawableId = 0;
        switch (notifiDrawables) {
            case 1:
                drawableId = R.drawable.icon1;
                break;
            case 2:
                drawableId = R.drawable.icon2;
                break;
            case 3:
                drawableId = R.drawable.icon3;
                break;
            default:
                drawableId = R.drawable.icon1;
                break;
        }

        // From API 26 the title and message are drawn by a custom RemoteViews layout and the
        // notification is posted to CHANNEL_ID. Priority is set only on the older branch, because
        // from API 26 the channel's importance governs it.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // custom notification layout

            RemoteViews layout = new RemoteViews(getPackageName(), R.layout.custom_notif_layout);
            layout.setTextViewText(R.id.title, title);
            layout.setTextViewText(R.id.text, message);
            layout.setImageViewResource(R.id.imageIcon, drawableId);


            Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContent(layout)
                    .setTicker(tickerText)
                    .setColor(customNotification.getColor())
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setGroup(this.getApplicationContext().getApplicationInfo().name)
                    .setContentIntent(contentIntent);

            // Check all the notification attributes
            if (icon != 0) {
                builder.setSmallIcon(icon);
            }

            // A sound name is resolved as a raw resource. When found, its android.resource URI is
            // both set on the builder and stored on the notification; otherwise the stored URI is
            // cleared, so the default-flag checks below see no sound.
            if (customNotification.getSoundName() != null) {
                int soundId = this.getResources().getIdentifier(customNotification.getSoundName(), "raw", getPackageName());
                if (soundId != 0) {
                    Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
                    customNotification.setSoundUri(path);
                    builder.setSound(path);
                } else {
                    customNotification.setSoundUri(null);
                }
            }

            // Default flags are applied only when no sound URI was resolved, with one set when a
            // vibration pattern is also absent and another when a vibration pattern exists.
            if (customNotification.getSoundUri() == null && customNotification.getVibrationPattern() == null) {
                builder.setDefaults(23);
            } else if (customNotification.getSoundUri() == null) {
                builder.setDefaults(21);
            }

            notification = builder.build();

        }else{
            // Before API 26 there are no channels, so title and message go on the standard
            // template and the vibration pattern and priority are set on the builder itself.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(tickerText)
                    .setVibrate(customNotification.getVibrationPattern())
                    .setColor(customNotification.getColor())
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setGroup(this.getApplicationContext().getApplicationInfo().name)
                    .setPriority(priority)
                    .setContentIntent(contentIntent);

            // Check all the notification attributes
            if (icon != 0) {
                builder.setSmallIcon(icon);
            }

            if (customNotification.getSoundName() != null) {
                int soundId = this.getResources().getIdentifier(customNotification.getSoundName(), "raw", getPackageName());
                if (soundId != 0) {
                    Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
                    customNotification.setSoundUri(path);
                    builder.setSound(path);
                } else {
                    customNotification.setSoundUri(null);
                }
            }

            if (customNotification.getSoundUri() == null && customNotification.getVibrationPattern() == null) {
                builder.setDefaults(23);
            } else if (customNotification.getSoundUri() == null) {
                builder.setDefaults(21);
            }

            notification = builder.build();
        }

        return notification;
    }

    /**
     * Adds a notification to the Db
     * @param intent
     */
    private void addNotification(Intent intent) {
        // The store reports the id of a notification with the same identity, or -1 when there is
        // none. An existing record is overwritten, and one with a positive id first has its
        // pending jobs cancelled so it is not shown with old data; a new one is inserted.
        CustomNotification customNotification = CustomNotificationFactory.convertNotificationFromIntent(intent);

        int notificationId = manager.contains(customNotification);

        if(notificationId != -1){
            customNotification.setId(notificationId);
            if(notificationId > 0){
                stopScheduledNotification(customNotification);
            }

            manager.updateNotification(customNotification);
        }else{
            manager.addNotification(customNotification);
        }
    }

    /**
     * Adds a dependency for a notification
     * @param intent
     */
    private void addNotificationDependency(Intent intent) {
        // The dependency is decoded from the intent's extras and stored.
        NotificationDependency notificationDependency = NotificationDependencyFactory.convertDependencyFromIntent(intent);
        manager.addNotificationDependency(notificationDependency);
    }

    /**
     * Marks a notification as removed in the DB
     * @param intent
     */
    private void removeNotification(Intent intent) {
        // The record is kept but its pending jobs are cancelled, and both flags passed to the
        // store are false.
        CustomNotification customNotification = CustomNotificationFactory.convertNotificationFromIntent(intent);
        customNotification.setId(manager.contains(customNotification));
        stopScheduledNotification(customNotification);
        customNotification.setActive(false);
        manager.updateNotificationSentData(customNotification.getName(), false, false);
    }

    /**
     * Removes the dependency of the notification
     * @param intent
     */
    private void removeNotificationDependency(Intent intent) {
        NotificationDependency notificationDependency = NotificationDependencyFactory.convertDependencyFromIntent(intent);
        manager.removeNotificationDependency(notificationDependency);
    }

    /**
     * Updates a notification from DB
     * @param intent
     */
    private void updateNotification(Intent intent) {
        addNotification(intent);
    }

    /**
     * Invalidate a notification from the DB
     * @param intent
     */
    private void deactivateNotification(Intent intent) {
        // Looks up the stored id, cancels pending jobs and then clears the active flag by id.
        CustomNotification customNotification = CustomNotificationFactory.convertNotificationFromIntent(intent);

        customNotification.setId(manager.contains(customNotification));
        stopScheduledNotification(customNotification);
        manager.setNotificationsActive(customNotification.getId(), false);
    }

    /**
     * Reads the preference to check whether in the last sesion of app the phone was turn off
     * @param intent
     */
    private void checkStatus(Intent intent) {
        // Either marker triggers a full reschedule. Both markers are then reset to false, so one
        // boot or shutdown leads to only one reschedule; apply() writes asynchronously.
        boolean bootComplete = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("BootCompleted", false);
        boolean shutDownReceived = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ShutDownReceived", false);

        Logger.log(TAG, "checkStatus: Rebooted: "+bootComplete+ " Shutdown: "+shutDownReceived);
        if(bootComplete || shutDownReceived){
            rescheduleNotifications();
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("BootCompleted", false);
        editor.putBoolean("ShutDownReceived", false);
        editor.apply();

    }

    /**
     * Refresh the DB with the data of the pending notifications
     */
    private void rescheduleNotifications() {

        manager.rescheduleNotifications();

        Logger.log(TAG, "rescheduled Notifications");
    }

    /**
     * Reschedules the notifications unlocked by the given notification
     * @param customNotification
     */
    private void rescheduleDependencyNotification(CustomNotification customNotification) {

        // For each dependency unlocked by the shown notification, the dependent is skipped when it
        // is missing, inactive or already shown. An unscheduled exact-time dependent that
        // canBeShowed is sent after the dependency's delay, and an unscheduled inexact one
        // triggers a full inexact pass. A scheduled one has its jobs cancelled and is rescheduled
        // or shown now.
        Vector<NotificationDependency> dependencies = manager.getUnlockedNotificationsBy(customNotification.getName());
        if(dependencies.isEmpty()){
            return;
        }

        CustomNotification notification = null;

        for(int i=0; i<dependencies.size();i++){
            notification = manager.getNotification(dependencies.get(i).getNotificationNameID());

            if (notification == null || !notification.isActive() ||
                    notification.wasShowed()) {
                continue;
            }

            Notification androidNotification = null;
            // An exact-time notification that canBeShowed rejects falls through to the scheduled
            // check, which is false here, so nothing is done for it.
            if(!notification.isScheduled()) {
                //Send notification because is not scheduled yet
                if (notification.isExactTime()) {

                    if (canBeShowed(notification.getName())) {

                        sendNow(notification, dependencies.get(i).getTimeBetween());
                        continue;
                    }

                } else {

                    SendInexactNotifications();
                    continue;
                }
            }

            if(notification.isScheduled()){


                stopScheduledNotification(notification);

                Log.w(TAG, "rescheduleDependencyNotification");

                // For example, 30000 ms left on its own timer and a 60000 ms dependency delay give
                // 60000, so the notification is rescheduled 60 s out.
                long time = getTimeToShowNotification(notification, dependencies.get(i).getTimeBetween());

                if(time > 0) {
                    notification.setTime(time);
                    notification.setTimestamp(System.currentTimeMillis());
                    scheduleNotification(notification);
                    Logger.log(TAG, "Scheduled notification to show in " + (time / 1000) + "s");
                }else {


                    // A remaining time of zero or less means it is already due, so it is built and
                    // posted at once.
                    androidNotification = buildFrom(notification);
                    showNotification(notification, androidNotification);
                }
            }

        }
    }

    /**
     * Cancels the pending jobs that would show the notification
     */
    private void stopScheduledNotification(CustomNotification customNotification){
        // Cancels every pending job whose action extra is SHOW_NOW_DELAYED and whose NAME extra
        // equals this notification's name, both compared without regard to case. The class-based
        // getSystemService call needs API 23, so older versions cancel nothing.
        Logger.log(TAG, "stopScheduledNotification: " + customNotification.getName());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            JobScheduler jobScheduler = getApplicationContext().getSystemService(JobScheduler.class);

            List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
            for(JobInfo job : pendingJobs) {
                if( job.getExtras().get("action") != null
                        && "com.galvenor.notifications.SHOW_NOW_DELAYED_NOTIFICATION_ACTION".compareToIgnoreCase( (String)job.getExtras().get("action") )== 0
                        && job.getExtras().get("NAME") != null
                        && customNotification.getName().compareToIgnoreCase( (String)job.getExtras().get("NAME") )== 0 ) {

                    Log.i("JobScheduler", "NotificationsJobService - Job stopped: " + job.getExtras().get("NAME"));
                    jobScheduler.cancel(job.getId());


                }
            }



        }

    }


    /**
     * Cancel all scheduled Notifications
     */
    public void stopSchedulingNotifications(){
        // For each notification the store lists as scheduled, its jobs are cancelled and the
        // record is saved unscheduled, keeping its active flag, repeats and time.
        Vector<CustomNotification> notificationsScheduled = manager.getScheduledNotifications();
        Iterator<CustomNotification> iterator = notificationsScheduled.iterator();

        CustomNotification customNotification = null;
        while (iterator.hasNext()){
            customNotification = iterator.next();
            stopScheduledNotification(customNotification);
            customNotification.setScheduled(false);
            manager.updateNotificationSentData(customNotification.getName(),customNotification.isScheduled(), customNotification.isActive(), customNotification.getRepeats(), customNotification.getTime());
        }
    }

    /**
     * Set the service status as active to send notifications immediately
     * @param active state for the service
     */
    private void setServiceActive(boolean active) {
        // The flag is persisted so that isServiceActive and later processes see it; switching off
        // also cancels every scheduled notification.
        serviceActive = active;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(NOTIFICATION_SERVICE_ACTIVE_KEY, serviceActive).apply();

        if(serviceActive == false){
            stopSchedulingNotifications();
        }

    }

    /**
     * Does nothing while inactive; otherwise each notification the store marks for showing now
     * goes through SendExactTimeNotification with no extra delay.
     */
    private void sendNotificationsWaitingToSendNow() {
        if (!serviceActive) {
            return;
        }
        Vector<CustomNotification> notificationsToShowNow = manager.getNotificationsToShowNow();
        for (int i = 0; i < notificationsToShowNow.size(); i++) {
            CustomNotification notification = notificationsToShowNow.get(i);
            if (notification != null) {
                try {
                    SendExactTimeNotification(notification, 0);
                } catch (RuntimeException e) { // one notification with missing resources does not stop the others
                    Logger.log(TAG, "RuntimeException: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Shows or schedules a dependent notification after the given delay, only while the service is
     * active and the notification exists.
     */
    private void sendNow(CustomNotification notification, long time) {
        if (serviceActive && notification != null) {
            SendExactTimeNotification(notification, time);
        }
    }

    /**
     * Shows the notification now or schedules it after the remaining time
     * @param notification the notification to send
     * @param time minimum delay before showing it
     */
    public void SendExactTimeNotification(CustomNotification notification, long time) {

        // Builds first, so a notification missing its icon, title or message throws before
        // anything is scheduled. Building can also assign the stored id that the scheduling below
        // relies on.
        Notification androidNotification = buildFrom(notification);


        // A positive result is stored as the new relative time with the current timestamp, so the
        // next calculation counts from now.
        long newTimeToShowNotification = getTimeToShowNotification(notification, time);

        if(newTimeToShowNotification > 0) {
            notification.setTime(newTimeToShowNotification);
            notification.setTimestamp(System.currentTimeMillis());
            scheduleNotification(notification);
            Logger.log(TAG, "Scheduled notification to show in " + (newTimeToShowNotification / 1000) + "s");
        }else {
            showNotification(notification, androidNotification);
        }
    }

    /**
     * Remaining time is the stored relative time plus its timestamp minus now, raised to at least
     * timeDelayed. For example, time 60000 with a timestamp 20000 ms ago leaves 40000; a delay of
     * 10000 keeps 40000, and a delay of 90000 gives 90000. An overdue notification with delay 0
     * comes out at 0 or below.
     */
    public long getTimeToShowNotification(CustomNotification notification, long timeDelayed){
        long now = System.currentTimeMillis();
        long timeDifference = notification.getTime() + notification.getTimestamp() - now;
        long timeToShow = Math.max(timeDelayed, timeDifference);
        Logger.log(TAG, "rescheduleDependencyNotification for:" + notification.getName() +
                " | " +
                "now: "+ now +
                " | " +
                "ExtraTime: " + timeDelayed +
                " | " +
                "TimeToShow: " +  (timeToShow / 1000) + "s" +
                " | " +
                "oldTimestamp: " + notification.getTimestamp())
                ;
        return timeToShow;
    }
    /**
     * Does nothing while inactive; otherwise each notification the store lists for later is shown
     * or scheduled with no extra delay, and one failing build does not stop the rest.
     */
    public void SendInexactNotifications(){
        if(!serviceActive) {
            return;
        }
        Vector<CustomNotification> notifications = manager.getNotificationsToShowLater();

        if(notifications.isEmpty()){
            Logger.log(TAG, "No scheduled notifications to show");
        }else {

            CustomNotification notificationToShow = null;
            for (int i = 0; i < notifications.size(); i++) {
                notificationToShow = notifications.get(i);
                try {
                    SendExactTimeNotification(notificationToShow, 0);
                } catch (RuntimeException e) { // one notification with missing resources does not stop the others
                    Logger.log(TAG, "RuntimeException: " + e.getMessage());
                }
                Logger.log(TAG, "showInexactNotificationsAsync " + notificationToShow.getName());
            }
        }
    }

    /**
     * Check whether the notification is showable now or not
     * @param name
     * @return
     */
    public boolean canBeShowed(String name){
        // A name is showable when it appears in either the later list or the show-now list of the
        // store; both lists are fetched on every call.
        Vector<CustomNotification> customNotifications = manager.getNotificationsToShowLater();
        Vector<CustomNotification> exactNotifications = manager.getNotificationsToShowNow();

        boolean valid = false;

        for (int j=0; j< customNotifications.size(); j++){
            if(customNotifications.get(j).getName().equals(name) ){
                valid = true;
                break;
            }
        }

        for (int j=0; j< exactNotifications.size(); j++){
            if(exactNotifications.get(j).getName().equals(name) ){
                //The notification requires to be showed as soon as possible
                valid = true;
                break;
            }
        }

        Logger.log(TAG, "canBeShowed " + name + " " + valid);

        return valid;
    }

    /**
     * Check whether the notification is showable now or not
     * @param name
     * @return
     */
    public boolean canBeShowedFinally(String name){
        // The decision rests entirely on the store; this method only logs the result.
        boolean valid = manager.canBeShowedFinally(name);



        Logger.log(TAG, "canBeShowed " + name + " " + valid);

        return valid;
    }

    /**
     * Registers a high-importance channel with lights, green light color, vibration and public
     * lock-screen visibility under the fixed CHANNEL_ID. NotificationChannel needs API 26, which
     * the caller in onCreate checks.
     */
    public static void createChannels(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }


    public Vector<CustomNotification> getActiveNotifications(String packageName){

        Vector<CustomNotification> activeNotifications = new Vector<CustomNotification>();

        // Below API 23 getActiveNotifications is unavailable, so an empty vector is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();


            for (int i = 0; i < statusBarNotifications.length; i++) {
                // A null packageName keeps every active notification. Otherwise it is compared with
                // each notification's package name.
                if (packageName == null || (packageName != null && statusBarNotifications[i].getPackageName().equals(packageName))) {

                    // Each posted notification is mapped back to its stored record by notification
                    // id.
                    activeNotifications.add(manager.getNotification(statusBarNotifications[i].getId()));
                }
            }
        }
        return activeNotifications;
    }

    /**
     * Send notification that are not exact in time.
     */
    @Deprecated
    private void showInexactNotificationsAsync() {
        // Starts at most one background task. A finished task is dropped and a new one started, an
        // unfinished task that is not working is cancelled and replaced, and a working task is
        // left alone.
        if(!taskStarted) {
            taskStarted = true;

            if(task != null && task.getStatus().equals(AsyncTask.Status.FINISHED)){
                task= null;
            }

            if(task == null) {

                task = new WaitToProgramExit(this);
                task.execute("", "");
            }else if(!task.isWorking()){
                task.cancel(true);
                task= null;

                task = new WaitToProgramExit(this);
                task.execute("", "");
            }
        }
    }

    /**
     * Schedules the notification as a job
     * @param customNotification
     */
    private void scheduleNotification(CustomNotification customNotification) {

        // The notification's extras are written into a broadcast intent with the SHOW_NOW_DELAYED
        // action, copied into a ShowNotificationActivedByTimerIntent and handed to
        // Util.scheduleJob. The record is then saved with its scheduled flag set.
        Logger.log(TAG, "scheduleNotification: " + customNotification.getName() +"ID: " + customNotification.getId());

        Intent intent = CustomNotificationFactory.createIntentForNotification(customNotification, new Intent(this, NotificationPublisher.class));
        intent.setAction("com.galvenor.notifications.SHOW_NOW_DELAYED_NOTIFICATION_ACTION");

        PendingIntent sender =  PendingIntent.getBroadcast(this, customNotification.getId(), intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long timeToAlarm = SystemClock.elapsedRealtime() + customNotification.getTime();

        //schedule notification on device job
        ShowNotificationActivedByTimerIntent showNotificationDelayed = new ShowNotificationActivedByTimerIntent(getApplicationContext());

        //copy extras to new intent to schedule notification
        CustomNotificationFactory.copyIntentExtras(intent, showNotificationDelayed);

        //Schedule the notification
        Util.scheduleJob(getApplicationContext(), showNotificationDelayed);

        customNotification.setScheduled(true);

        manager.updateNotification(customNotification);
    }

}
