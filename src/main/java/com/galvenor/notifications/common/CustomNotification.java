/*
 * Holds one notification's content, its schedule and its display state, all as mutable fields. The
 * constructors form a chain: the name-only one sets defaults, the full int-priority one fills in
 * content, the enum overload sets priority after that, and the widest one also restores state such
 * as active, scheduled and the show count. Priority converts between the enum and the ints -2..+2
 * through getPriorityFromInt and getPriorityInt. setShowed moves the repeat schedule forward and
 * turns the notification inactive once no repeats remain.
 */
package com.galvenor.notifications.common;

import android.net.Uri;

public class CustomNotification {

	/**
	 * Stays 0 unless setId is called; no constructor assigns it.
	 */
	private int id;
	private String name;
	private boolean active;
	private String tickerText;
	private String title;
	private String message;
	private String iconName;
	private long time;
	private boolean exactTime;
	private NotificationsPriority priority;
	private int repeats;
	private long repeatTime;
	private String soundName;
	private int color;
	/**
	 * Milliseconds since the epoch, set from System.currentTimeMillis in setShowed, or restored by
	 * the widest constructor.
	 */
	private long lastShowedTime;
	private boolean scheduled;
	private int showedCounter;

	private long[] vibrationPattern;

	private Uri soundUri;

	/**
	 * Derived from showedCounter in setShowedCounter and set by setShowed; it can be read through
	 * wasShowed.
	 */
	private boolean showed;

	private long timestamp; 

	/**
	 * exactTime, repeatTime, soundName, vibrationPattern, color and id keep Java defaults (false,
	 * 0, null). iconName starts as "" here, while the full constructors turn an empty icon into
	 * "-".
	 */
	public CustomNotification(String name){
		this.active = true;
		this.tickerText = "";
		this.title = "";
		this.message = "";
		this.iconName = "";
		this.time = 0;
		this.priority = NotificationsPriority.DEFAULT;
		this.repeats = 0;
		this.scheduled = false;
		this.timestamp = 0;
		this.name = name;
	}

	/**
	 * Text arguments overwrite the "" defaults as given, so a null title, message or ticker stays
	 * null.
	 */
	public CustomNotification(String name, String title, String message,
			String ticker, boolean exactTime, long time, int priorityInt, int repeats,
			long repeatTime, String iconName, String soundName,
			long[] vibrationPattern, int color){
		this(name);
		this.repeatTime = repeatTime;
		this.soundName = soundName;
		this.vibrationPattern = vibrationPattern;
		this.color = color;

		this.exactTime = exactTime;
		this.title = title;
		this.message = message;
		this.time = time;
		// An unknown int falls back to DEFAULT: 1 becomes HIGH, while 5 becomes DEFAULT.
		this.priority = getPriorityFromInt(priorityInt);
		this.repeats = repeats;
		this.tickerText = ticker;

		// A null or empty icon is stored as "-", so getIconName never returns null or "" from this
		// constructor.
		if (iconName==null || iconName.isEmpty()) {
			this.iconName = "-";
		}else{
			this.iconName = iconName;
		}

	}

	public CustomNotification(String name, String title, String message,
			String ticker, boolean exactTime, long time,
			NotificationsPriority priority, int repeats, long repeatTime,
			String iconName, String soundName, long[] vibrationPattern,
			int color) {
		// An int priority of 0 maps to DEFAULT, and setPriority then replaces it with the enum
		// given. A null enum leaves the field null, and getPriorityInt and getPriorityString then
		// throw NullPointerException.
		this(name, title, message, ticker, exactTime, time,0, repeats, repeatTime, iconName, soundName,
				vibrationPattern, color);
		this.setPriority(priority);
	}

	/**
	 * Restores saved state after the content is set. setShowedCounter derives the showed flag from
	 * the count, but unlike setShowed(true) it leaves repeats, time and lastShowedTime as passed.
	 */
	public CustomNotification(String name, String title, String message,
			String ticker, boolean exactTime, long time,
			NotificationsPriority priority, int repeats, long repeatTime,
			String iconName, String soundName, long[] vibrationPattern,
			int color, boolean active, long lastShowedTime, boolean scheduled, int showedCounter) {
		this(name, title, message, ticker, exactTime, time, priority, repeats, repeatTime, iconName, soundName,
				vibrationPattern, color);
		this.setActive(active);
		this.setLastShowedTime(lastShowedTime);
		this.setShowedCounter(showedCounter);
		this.setScheduled(scheduled);
	}

	/**
	 * Inverse of getPriorityInt. Any int outside -2..+2 returns DEFAULT, so -2 returns MIN and 7
	 * returns DEFAULT.
	 */
	public static NotificationsPriority getPriorityFromInt(int priorityInt) {
		if (priorityInt==CustomNotification.getPriorityInt(NotificationsPriority.DEFAULT)){
			return NotificationsPriority.DEFAULT;
		}else if (priorityInt==CustomNotification.getPriorityInt(NotificationsPriority.LOW)) {
			return NotificationsPriority.LOW;
		}else if (priorityInt==CustomNotification.getPriorityInt(NotificationsPriority.MIN)) {
			return NotificationsPriority.MIN;
		}else if (priorityInt==CustomNotification.getPriorityInt(NotificationsPriority.MAX)) {
			return NotificationsPriority.MAX;
		}else if (priorityInt==CustomNotification.getPriorityInt(NotificationsPriority.HIGH)) {
			return NotificationsPriority.HIGH;
		}else{
			return NotificationsPriority.DEFAULT;
		}
	}

	/**
	 * Mapping: MIN -2, LOW -1, DEFAULT 0, HIGH +1, MAX +2. A null argument throws
	 * NullPointerException at priority.equals.
	 */
	public static int getPriorityInt(NotificationsPriority priority) {
		if (priority.equals(NotificationsPriority.DEFAULT)){
			return 0;
		}else if (priority.equals(NotificationsPriority.LOW)) {
			return -1;
		}else if (priority.equals(NotificationsPriority.MIN)) {
			return -2;
		}else if (priority.equals(NotificationsPriority.MAX)) {
			return +2;
		}else if (priority.equals(NotificationsPriority.HIGH)) {
			return +1;
		}else{
			return 0;
		}
	}

	/**
	 * Has no lower bound, so repeated calls can make repeats negative.
	 */
	public void decrementRepeats() {
		this.repeats--;
	}

	public int getColor() {
		return color;
	}

	public String getIconName() {
		return iconName;
	}

	public int getId() {
		return id;
	}

	public long getLastShowedTime() {
		return lastShowedTime;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public NotificationsPriority getPriority() {
		return priority;
	}

	/**
	 * Gives the same result as the static getPriorityInt(priority) for this instance's priority.
	 */
	public int getPriorityInt() {
		if (priority.equals(NotificationsPriority.DEFAULT)){
			return 0;
		}else if (priority.equals(NotificationsPriority.LOW)) {
			return -1;
		}else if (priority.equals(NotificationsPriority.MIN)) {
			return -2;
		}else if (priority.equals(NotificationsPriority.MAX)) {
			return +2;
		}else if (priority.equals(NotificationsPriority.HIGH)) {
			return +1;
		}else{
			return 0;
		}
	}

	/**
	 * Returns the enum constant name; CustomNotificationFactory writes it to intents and reads it
	 * back with NotificationsPriority.valueOf.
	 */
	public String getPriorityString() {
		return priority.toString();
	}

	public long getRepeatTime() {
		return repeatTime;
	}

	public int getRepeats() {
		return repeats;
	}

	public int getShowedCounter() {
		return showedCounter;
	}

	public String getSoundName() {
		return soundName;
	}

	public Uri getSoundUri() {
		return soundUri;
	}

	public String getTickerText() {
		return tickerText;
	}

	public long getTime() {
		return time;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public long[] getVibrationPattern() {
		return vibrationPattern;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isExactTime() {
		return exactTime;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setExactTime(boolean exactTime) {
		this.exactTime = exactTime;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastShowedTime(long lastShowedTime) {
		this.lastShowedTime = lastShowedTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriority(NotificationsPriority priority) {
		this.priority = priority;
	}

	public void setRepeatTime(long repeatTime) {
		this.repeatTime = repeatTime;
	}

	public void setRepeats(int repeats) {
		this.repeats = repeats;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}

	/**
	 * Only true changes the schedule. With repeats=2 and repeatTime=60000, one call leaves
	 * repeats=1, time=60000, showedCounter one higher and lastShowedTime set to now. With
	 * repeats=0, active becomes false instead. time is replaced by repeatTime, not increased by
	 * it. Passing false clears only the flag.
	 */
	public void setShowed(boolean showed) {
		this.showed = showed;
		if (showed) {
			this.lastShowedTime = System.currentTimeMillis();
			if (repeats>0) {
				repeats--;
				time = repeatTime;
			}else{
				active = false;
			}
			showedCounter++;
		}
	}

	/**
	 * Any count above 0 sets showed to true, and 0 or a negative count sets it to false.
	 */
	public void setShowedCounter(int showedCounter) {
		this.showedCounter = showedCounter;
		if (showedCounter>0) {
			showed = true;
		}else{
			showed = false;
		}
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public void setSoundUri(Uri soundUri) {
		this.soundUri = soundUri;
	}

	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVibrationPattern(long[] vibrationPattern) {
		this.vibrationPattern = vibrationPattern;
	}

	public boolean wasShowed() {
		return showed;
	}

}
