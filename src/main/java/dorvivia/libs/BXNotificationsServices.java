/*
 * Offers a static notification API: init, an on/off switch, adding, updating and removing
 * notifications by id, dependencies between them and debug queries. Every method here has no
 * effect, and each query returns false or an empty string.
 */
package dorvivia.libs;

/**
 * Implementing IBXPlugin lets BXPluginHandler.LoadPlugin load a native library named after this
 * class.
 */
public class BXNotificationsServices implements IBXPlugin
{

	public static void Init ()
	{
	}

	public static void Init (boolean firstOption, boolean secondOption)
	{
	}

	public static boolean isNotificationsServiceActive ()
	{
		return false;
	}

	public static String getNotificationsScheduled ()
	{
		return "";
	}

	public static String getNotificationsList ()
	{
		return "";
	}

	public static String getDependenciesDebugInfo ()
	{
		return "";
	}

	public static String getNotificationsDebugInfo ()
	{
		return "";
	}

	public static String getNotificationNameArgument ()
	{
		return "";
	}

	/**
	 * The flag is not kept, so isNotificationsServiceActive still returns false afterwards.
	 */
	public static void setNotificationsServicesActive (boolean active)
	{
	}

	public static void addNotification (String id, String ticker, String message, String title, boolean clickAppDismiss, int hour,
		int min, int flags, int deliveryTime, String bigImageURL, String idUnlockedCondition, String largeIcon, int drawableCode)
	{
	}

	/**
	 * Differs from the previous overload only in its twelfth parameter, a long array pattern in
	 * place of the largeIcon string.
	 */
	public static void addNotification (String id, String ticker, String message, String title, boolean clickAppDismiss, int hour,
		int min, int flags, int deliveryTime, String bigImageURL, String idUnlockedCondition, long[] pattern, int drawableCode)
	{
	}

	public static void updateNotification (String id, String ticker, String message, String title, boolean clickAppDismiss, int hour,
		int min, int flags, int deliveryTime, String bigImageURL, String idUnlockedCondition, String largeIcon, int drawableCode)
	{
	}

	/**
	 * Same split as addNotification: a long array pattern here instead of the largeIcon string.
	 */
	public static void updateNotification (String id, String ticker, String message, String title, boolean clickAppDismiss, int hour,
		int min, int flags, int deliveryTime, String bigImageURL, String idUnlockedCondition, long[] pattern, int drawableCode)
	{
	}

	public static void addNotificationDependency (String id, String dependentID, int daysLater)
	{
	}

	public static void removeNotificationDependency (String id, String dependentID)
	{
	}

	public static void removeNotification (String id)
	{
	}

}
