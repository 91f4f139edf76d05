/*
 * Keeps the app's chosen language under "language" in the default shared preferences and applies
 * it to the resource configuration. Init must run first: it captures
 * BXActivity.mainActivityInstance, which every other method dereferences, then reapplies the
 * stored language. getStringLanguage looks up a named string through getSettedResources and falls
 * back to the caller's default.
 */
package dorvivia.libs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import dorvivia.BXActivity;

import java.util.Locale;

public class RenvaNex implements IBXPlugin
{

	private static String _applicationLanguage;
	private static Activity _mainActivity;
	private static Resources _resources;
	private static Configuration _configuration;
	private static DisplayMetrics _displayMetrics;
	private static Locale _locale;

	public static void Init ()
	{

		_mainActivity = BXActivity.mainActivityInstance;

		/*
		 * Read the stored language from the default shared preferences
		 */
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences (_mainActivity);
		// The fallback is the static's current value, null on a first run, so with nothing stored
		// setDefaultLanguage gets null and uses Locale.getDefault().
		_applicationLanguage = preference.getString ("language", RenvaNex._applicationLanguage);

		setDefaultLanguage (_applicationLanguage);

	}

	/*
	 * Return default application language information used currently in Resource
	 * files
	 */
	public static String getDefaultLanguage ()
	{
		String lang = _mainActivity.getResources ().getConfiguration ().locale.getLanguage ();

		if (_applicationLanguage != null && !_applicationLanguage.isEmpty ())
			lang = _applicationLanguage;

		// A stored value wins over the resource locale, and only the part before '_' is returned,
		// lowercased: "pt_BR" gives "pt", "FR" gives "fr".
		String[] parts = lang.split ("_");

		return parts[0].toLowerCase ();
	}

	/*
	 * Return current Resources for the app
	 */
	public static Resources getSettedResources ()
	{

		RenvaNex._resources = _mainActivity.getResources ();

		if (_applicationLanguage != null && !_applicationLanguage.isEmpty ())
		{
			RenvaNex._locale = new Locale (RenvaNex._applicationLanguage);

			// The Configuration is created once and reused; only its locale changes between calls.
			if (RenvaNex._configuration == null)
				RenvaNex._configuration = new Configuration ();

			RenvaNex._configuration.locale = RenvaNex._locale;
		}

		RenvaNex._resources.updateConfiguration (RenvaNex._configuration, _displayMetrics);

		return RenvaNex._resources;

	}

	public static void setDefaultLanguage (String language)
	{

		Context context = _mainActivity.getApplicationContext ();

		Resources resources = context.getResources ();

		resources.getDisplayMetrics ();

		Configuration configuration = resources.getConfiguration ();

		if (language != null && !language.isEmpty ())
			configuration.locale = new Locale (language.toLowerCase ());

		else
			configuration.locale = Locale.getDefault ();

		resources.updateConfiguration (configuration, null);

		/*
		 * Store the chosen language in the default shared preferences
		 */
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (_mainActivity);
		SharedPreferences.Editor editor = preferences.edit ();

		// Keeps just the language part: fr_CA is stored as "fr" while the static below holds "FR",
		// and getDefaultLanguage lowercases, so both read the same.
		String[] parts = configuration.locale.toString ().split ("_");

		editor.putString ("language", parts[0]);
		editor.commit ();

		RenvaNex._applicationLanguage = parts[0].toUpperCase ();

	}

	public static String getStringLanguage (String resourceString, String defaultResourceString)
	{

		String s = "";

		try
		{

			Resources r = getSettedResources ();

			if (r == null)
				r = _mainActivity.getResources ();

			// getIdentifier returns 0 for an unknown name and getString(0) throws
			// Resources.NotFoundException, which lands in the catch and yields the default.
			s = r.getString (r.getIdentifier (resourceString, "string", _mainActivity.getPackageName ()));

			// An empty resource string also falls back to the caller's default.
			if (s.length () == 0)
				s = defaultResourceString;

		}
		catch (Exception ex)
		{

			s = defaultResourceString;

		}

		return s;

	}

}
