/*
 * Mutable holder for two notification names, a long gap value, an active flag and an id; the
 * constructor sets all but id, which stays 0 until setId.
 */
package com.galvenor.notifications.common;

public class NotificationDependency {

	private int id;
	private String notificationNameID;
	private String dependsOnNameID;
	private boolean active;
	/**
	 * Stored as long, while NotificationsServiceWrapper.addNotificationDependency accepts an int
	 * betweenTime.
	 */
	private long timeBetween;

	public NotificationDependency(String name, String nameOfDependency, long timeBetween, boolean active) {
		this.notificationNameID = name;
		this.dependsOnNameID = nameOfDependency;
		this.timeBetween = timeBetween;
		this.active = active;
	}

	public String getDependsOnNameID() {
		return dependsOnNameID;
	}

	public int getId() {
		return id;
	}

	public String getNotificationNameID() {
		return notificationNameID;
	}

	public long getTimeBetween() {
		return timeBetween;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDependsOnNameID(String nameDependsOn) {
		this.dependsOnNameID = nameDependsOn;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNotificationNameID(String name) {
		this.notificationNameID = name;
	}

	public void setTimeBetween(long timeBetween) {
		this.timeBetween = timeBetween;
	}

}
