package com.galvenor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JPBXAnalytics
{
	private static JPBXAnalytics defaultInstance = null;
	
	private Activity _activity; // This is for the AsyncTask to be able to retrieve the Google Advertising ID
	private String _idUser;
	private String _experiment_id;
	private String _response; // to store return response
	private StringBuilder _sb ; // to store data
	private Date _startTime; // time when the session started
	private Date _lastTime; // time of the last logged event
	private int _sessionNumber; // how many times the app has run
	private boolean _continueSession = false;
	private SharedPreferences _settings;
	private String PREFERENCE = "BXAnalyticss";
	private boolean _postedLastSession;
	private String _lastsSessionLog;
	private boolean _hasInit = false;
	private boolean _sendLog = false;
	private String _country ="XX"; //The country value should be uppercase of the ISO 3166-1 alpha-2 standard
	private boolean _goOnPause = false;
	private int _sessionsWithoutPosting;
	private boolean _flushOnlyLastSession = false;
	private boolean _isPostingAsyncData = false;
	private int _gpsSpender = -1;
	
	
	public JPBXAnalytics()
	{
		
	}
	
	public static JPBXAnalytics createAnalyticsInstance(Activity activity)
	{
		JPBXAnalytics newInstance = new JPBXAnalytics();
		newInstance.Init(activity);
		defaultInstance = newInstance;
		return newInstance;
	}
	
	public static JPBXAnalytics getDefaultInstance()
	{
		return defaultInstance;
	}
	
	public void Init(Activity activity)
	{
		_settings = activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		_sb = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		_continueSession = false;
		_lastTime = calendar.getTime();
		_startTime = calendar.getTime();
		_sessionNumber = _settings.getInt("SessionNumber", 0);
		_experiment_id = _settings.getString("ExperimentId", "default");
		_idUser = _settings.getString("IdUser", "UNKNOWN");
		_postedLastSession = _settings.getBoolean("PostedLastSession", true);
		_lastsSessionLog = _settings.getString("LastsSessionLog", null);
		_gpsSpender = _settings.getInt("GPSSpender", -1);
		_sendLog = _settings.getBoolean("SendLog", false);
		_country = _settings.getString("Country", "XX");
		
		_sessionNumber++; // Increase the session numbers when the app is loaded
		SharedPreferences.Editor editor = _settings.edit();
		editor.putInt("SessionNumber", _sessionNumber);
		editor.commit();
		
		_activity = activity;
		if (_idUser == "UNKNOWN")
		{
			AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
			{
				protected String doInBackground(Void... params)
				{
					AdvertisingIdClient.Info adInfo = null;
					try {
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_activity.getApplicationContext());
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} ;

					String advertisingId = null;
					try {
						advertisingId = adInfo.getId();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					return advertisingId;
				}

				protected void onPostExecute(String id)
				{
					if (id != null) // on a failed lookup the user stays UNKNOWN and the next start asks again
						SetIdUser(id);
				}
			};
			task.execute(new Void[0]);
		}
	}
	
	//Use this method to enable or disable sending logs to the BX server
	public void SetSendLog(boolean value)
	{
		if (value != _sendLog)
		{
			SharedPreferences.Editor editor = _activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
			editor.putBoolean("SendLog", value);
			editor.commit();
			_sendLog = value;	
		}	
	}

	/// <summary>
    /// Set The country
    /// The country value should be uppercase of the ISO 3166-1 alpha-2 standard
    /// </summary>
    /// <param name="country">Country code</param>
	public void SetCountry (String country)
	{
		if (country != _country)
		{
			SharedPreferences.Editor editor = _activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
			editor.putString("Country", country);
			editor.commit();
			_country = country;
		}
		
	}
	
	///By default this value is -1
	///Use this method passing 0 (false) or 1 (true) to set whether the user has paid for GPS services in the game
	public void SetGPSSpender(int value)
	{
		if (value != _gpsSpender)
		{
			SharedPreferences.Editor editor = _activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
			editor.putInt("GPSSpender", value);
			editor.commit();
			_gpsSpender = value;
		}
	}
	
	// Flushes the last session log if it has not been posted yet
	private void CheckIfPostedLastSession()
	{
		boolean postLastSession = !_postedLastSession && !_postedLastSession && _lastsSessionLog != null;
		if (postLastSession)
		{
			Flush(true);			
		}
	}
	
	/// <summary>
    /// Sets the user ID associated to the current player
    /// </summary>
    /// <param name="idUser">User ID</param>
	public void SetIdUser(String idUser)
	{
		_idUser = idUser;
		SharedPreferences.Editor editor = _activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.putString("IdUser", idUser);
		editor.commit();
	}
	
	/// <summary>
    /// Sets the experiment id that relates a particular user with a particular experiment
    /// you are running.
    /// The id is stored and sent with the following session logs.
    /// </summary>
    /// <param name="experiment_id">Experiment ID</param>
	public void SetExperimentId(String experiment_id)
	{
		_experiment_id = experiment_id;
		SharedPreferences.Editor editor = _activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.putString("ExperimentId", experiment_id);
		editor.commit();
	}
	
	public synchronized void OnPause()
	{
		_sb.append("OnPause*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
		_goOnPause = true;
		_postedLastSession = false;
		SharedPreferences.Editor editor = _settings.edit();
		if (_lastsSessionLog == null) 
		{
			_lastsSessionLog = _sb.toString();
		}
		else
		{
			_lastsSessionLog += _sb.toString();
		}	
		_sb = new StringBuilder();
		
		editor.putBoolean("PostedLastSession", false);
		editor.putString("LastsSessionLog", _lastsSessionLog);
		editor.commit();
		Flush(false);
	}
	
	public void OnResume()
	{    	
		if(!_hasInit)
			_hasInit = true;
		else 
		{	
			if (_goOnPause)
			{
				_goOnPause = false;
				_continueSession = true;
				_postedLastSession = true;
			}	
			_sb.append("OnResume*");
			_sb.append(_sessionNumber);
			_sb.append("*");
			_sb.append(GetTimeDifference());
			_sb.append("#");
		}  
	}
	
	/**
	 * Track the event when level starts.
	 * 
	 * @param level The level (e.g. "level 3", "level 2", "round 5", etc).
	 */
	public void LevelStart(String level)
	{
		_sb.append("LevelStart*");
		_sb.append(level);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 *  This event should only be fired when the player dies or “loses a life” in the level
	 * 
	 *  @param level The level (e.g. "level 3", "level 2", "round 5", etc).
	 *
	 */
	public void LevelDie(String level)
	{
		_sb.append("LevelDie*");
		_sb.append(level);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * This event should only be fired when the player decides to “revive” and continue playing from the current level
	 * 
	 * @param level The level (e.g. "level 3", "level 2", "round 5", etc).
	 * @param type The type of revive trigger (e.g. “Ran out of life, and continue immediately”, “Paid to revive on continue screen”, etc)
	 */
	public void LevelRevive(String level, String type)
	{
		_sb.append("LevelRevive*");
		_sb.append(level+"*"+type);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * This event should be fired when the player requests to watch a rewarded ad
	 * 
	 * @param placement The video ad placement to be measured (E.g: BossFight, Shop, Chest, etc) 
	 */
	public void RequestingRewarded(String placement)
	{
		_sb.append("RequestingRewarded*");
		_sb.append(placement);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * This event should be fired when the player requests for an interstitial ad
	 * 
	 * @param placement The ad placement to be measured (E.g: LevelCleared, MainMenu, etc) 
	 */
	public void RequestingInterstitial(String placement)
	{
		_sb.append("RequestingInterstitial*");
		_sb.append(placement);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * This event should be fired when the player watches a rewarded ad
	 * 
	 * @param placement The video ad placement to be measured (E.g: BossFight, Shop, Chest, etc) 
	 * @param network The source of the Ad (e.g: Applovin, Unity, Heyzap)
	 */
	public void ShowAdRewarded(String placement, String network)
	{
		_sb.append("ShowAdRewarded*");
		_sb.append(placement+"*"+network);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * This event should be fired when the player watches an intersitial ad
	 * 
	 * @param placement The ad placement to be measured (E.g: LevelCleared, MainMenu, etc) 
	 * @param network The source of the Ad (e.g: Applovin, Unity, Heyzap)
	 */
	public void ShowAdInterstitial(String placement, String network)
	{
		_sb.append("ShowAdInterstitial*");
		_sb.append(placement+"*"+network);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * Track when the user close the interstitial or rewarded ad
	 */
	public void CloseAd()
	{
		_sb.append("CloseAd*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * Track the event when level completes.
	 * 
	 * @param level The level
	 */
	public void LevelComplete(String level)
	{
		_sb.append("LevelComplete*");
		_sb.append(level);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * Track the event when player presses a button (E.g: Buy button, shoot button, etc).
	 * 
	 * @param button The button.
	 */
	public void ButtonPress(String button)
	{
		_sb.append("ButtonPress*");
		_sb.append(button);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * Track the event when player presses the Back Button/Key
	 * Usually the android back button is the Escape or Back Key
	 */
	public void BackButtonPress()
	{
		_sb.append("BackButtonPress*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * Track the event when the game enters a screen.
	 * 
	 * @param screen The name of the screen that game has enter.
	 */
	public void EnterScreen(String screen)
	{
		_sb.append("EnterScreen*" + screen + "*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public void ItemBuy(String itemId, int price, String currency)
	{
		_sb.append("ItemBuy*" + itemId + "*");
		_sb.append(price);
		_sb.append("*");
		
		_sb.append(currency);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public void ItemWin(String itemId, int amount)
	{
		_sb.append("ItemWin*" + itemId + "*");
		_sb.append(amount);
		_sb.append("*");
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public void ItemSpend(String itemId, int amount)
	{
		_sb.append("ItemSpend*" + itemId + "*");
		_sb.append(amount);
		_sb.append("*");
		
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	/**
	 * This event should be send when the item is used
	 * 
	 * @param itemId The ID of the item we want to equip
	 */
	public void ItemEquip(String itemId)
	{
		_sb.append("ItemEquip*" + itemId + "*");
		
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public void InAppItemBuy(String sku, int price, String currency)
	{
		_sb.append("InAppItemBuy*" + sku + "*");
		_sb.append(price);
		_sb.append("*");
		
		_sb.append(currency);
		_sb.append("*");
		
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public void InAppItemTryBuy(String sku, int price, String currency)
	{
		_sb.append("InAppItemTryBuy*" + sku + "*");
		_sb.append(price);
		_sb.append("*");
		
		_sb.append(currency);
		_sb.append("*");
		
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public int GetTimeDifference()
	{
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		long nowMillis = now.getTime();
		long startMillis = _startTime.getTime();
		long diff = nowMillis - startMillis;
		_lastTime = calendar.getTime(); //set last time
		int timeInSeconds = (int) diff / 1000;
		
		return timeInSeconds;
	}
	
	public void StartSession(String session_name)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String startDate = dateFormat.format(new Date());
		
		_sb.append("StartSession*");
		_sb.append(_sessionNumber + "*");
		_sb.append(startDate + "*");
		
		_sb.append(GetTimeDifference());
		_sb.append("#");
	}
	
	public void EndSession()
	{
		
	}
	
	/**
	 * Send the info to the BX server
	 */
	public void Flush(boolean lastSessionOnly)
	{
		_flushOnlyLastSession = lastSessionOnly;
		if (_sendLog)
		{
			ConnectToBxServer();	
		}

	}

	// Connect to the BX Server in the background
	public void ConnectToBxServer()
	{
		try
		{
			new AsyncRequest().execute(_activity);
		}
		catch(Exception e)
		{
		}
	}

	void ConnectToAdsServer()
	{
		if (!_isPostingAsyncData)
		{
			_isPostingAsyncData = true;
			String tempLastSessionLog = "";
			try
			{
				URL url = new URL(_settings.getString("BxServerUrl", "https://203.0.113.10/web_services/LogSession.aspx"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("POST");

				PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				String appVersion = pInfo.versionName;
				int versionCode = pInfo.versionCode;

				tempLastSessionLog = _lastsSessionLog;
				StringBuilder data = new StringBuilder();
				data.insert(0, "SessionLog=");
				data.insert(0, "GPSSpender="+_gpsSpender+"&");
				data.insert(0, "Language="+URLEncoder.encode(Locale.getDefault().getDisplayLanguage(), "UTF-8")+"&");
				data.insert(0, "Country=" + _country + "&");
				data.insert(0, "AppVersion="+versionCode+"&");
				data.insert(0, "ExperimentId=" + _experiment_id + "&");
				data.insert(0, "ContinueSession="+_continueSession + "&");
				data.insert(0, "BxVersion=2&");
				data.insert(0, "Package=" + _activity.getPackageName() + "&");
				data.insert(0, "UserId="+_idUser+"&");

				String url_parameters = data.toString() + URLEncoder.encode(String.valueOf(tempLastSessionLog), "UTF-8");
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
				writer.write(url_parameters);
				writer.flush();
				writer.close();
				os.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line, totalLine = "";
					while ((line = in.readLine()) != null)
					{
						totalLine += line;
					}
					in.close();

					if(totalLine.contains("session_log_ok=true"))
					{
						_postedLastSession = true;
						SharedPreferences.Editor editor = _settings.edit();

						editor.putBoolean("PostedLastSession", true);
						synchronized (this)
						{
							// Events that OnPause appended while this log was being sent stay for the next flush
							_lastsSessionLog = (_lastsSessionLog == tempLastSessionLog) ? null : _lastsSessionLog.substring(tempLastSessionLog.length());
							editor.putString("LastsSessionLog", _lastsSessionLog);
							editor.commit();
						}
					}
					else
					{
						_postedLastSession = false;
						SharedPreferences.Editor editor = _settings.edit();

						editor.putBoolean("PostedLastSession", false);
						editor.putString("LastsSessionLog", tempLastSessionLog);
						editor.commit();
					}
				}
				else
				{
					_postedLastSession = false;
					SharedPreferences.Editor editor = _settings.edit();

					editor.putBoolean("PostedLastSession", false);
					editor.putString("LastsSessionLog", tempLastSessionLog);
					_lastsSessionLog = tempLastSessionLog;
					editor.commit();
				}
				conn.disconnect();


			}
			catch (Exception e)
			{
				_postedLastSession = false;
				SharedPreferences.Editor editor = _settings.edit();

				editor.putBoolean("PostedLastSession", false);
				editor.putString("LastsSessionLog", tempLastSessionLog);
				editor.commit();
			}

			_isPostingAsyncData = false;

		}
	}

	private class AsyncRequest extends AsyncTask<Context, Integer, Long>
	{
		protected Long doInBackground(Context... params)
		{
			try
			{
				ConnectToAdsServer();
			}
			catch(Exception e)
			{

			}

			return 1L;

		}
		protected void onProgressUpdate(Integer... progress)
		{

		}

		protected void onPostExecute(Long result)
		{

		}
	}

}
