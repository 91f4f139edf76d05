/*
 * Keeps a rotating list of daily gifts, loaded from a language-specific XML asset, and stores the
 * reward state in the default SharedPreferences under "DR_" keys. Initialize must run first, once,
 * with a non-null Activity: it sets the shared static _mainActivity, builds _dailyRewardList
 * through loadXML and parseXML, seeds the preferences on first run and then starts the BxAds daily
 * reward service. The other methods use that static state. _dailyCounter picks today's entry in
 * the list. The stored "DR_giftavailable" flag and the in-memory _giftAvailable copy decide
 * whether a gift can be claimed.
 */
package com.miteTo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import boxit.BxAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DailyReward {
	


	/******************************************************************************
	 * CONSTANTS
	 ******************************************************************************/
	private static final String TAG = "BX - DailyReward";
	
	//Activity
	private static Activity _mainActivity = null;
	
	//DEBUG MODE
	private static int _testMode = 0;
	/**
	 * Default 1; Initialize replaces it with the "timeRewardTest" value and stores it as
	 * "DR_timetestmode".
	 */
	private static int _timeTestMode =1;
	//Logcat Mode
	private static final boolean LOGMODE = false;
	
	// SERVICE state
	private static boolean _initialized = false;
	// GIFT available
	private static boolean _giftAvailable = false;		
	//Daily Reward starts at
	private static int _hourToSend = 0;
	// Daily counter (0 to _finalday)
	private static int _dailyCounter = 0;
	// Last day index
	private static int _finalDay =0;
	
	
	/******************************************************************************
	 * DATA STRUCTURE CLASS
	 ******************************************************************************/
	public static class Gift{ 
		
		// Gift 
		private String _id;
		/**
		 * Filled from the <value> child of a <gift> element; a gift with no such child keeps 0.
		 */
		private int _value;
		private String _title;
		private String _description;
		
		
		/**
		 * Fields stay null or 0 until parseXML calls the setters for the child tags it finds.
		 */
		public Gift(){}
		
		//Methods
		//Getters
		public String getId(){return _id;}
		public int getValue(){return _value;}
		public String getTitle(){return _title;}
		public String getDescription(){return _description;}
		
		//Setters
		public void setId(String id){_id = id;}
		public void setValue(int value){_value = value;}
		public void setTitle(String title){_title = title;}
		public void setDescription(String description){_description = description;}		
		
	}	
	
	/**
	 * Null until parseXML meets START_DOCUMENT; a gift's position here is its day index.
	 */
	private static ArrayList<Gift> _dailyRewardList = null;

	
	/******************************************************************************
	 * PROGRAM CODE
	 ******************************************************************************/
	
	public static void Initialize(Activity activity, boolean notificate){
		
		try{			
			if(LOGMODE)	Log.i(TAG, "Initialize() method");
			// Only the first call with a non-null activity does any work. _initialized is set
			// before the preference work, so if a later step throws, later calls still skip.
			if(activity != null 
					&& !_initialized){ 
				
				// Load debug modes
				_testMode =  Integer.parseInt( BxAds.getBXvalues("dailyRewardTest", Integer.toString(_testMode)) );		
				// The fallback string for the default 1 is "1", which parses back to 1.
				_timeTestMode = Integer.parseInt( BxAds.getBXvalues("timeRewardTest", Integer.toBinaryString(_timeTestMode) ) );
				// Must be set before loadXML(null), which reads preferences and assets through
				// _mainActivity.
				_mainActivity = activity;
				_initialized = true;
				
				_hourToSend = PreferenceManager.getDefaultSharedPreferences(activity).getInt("DR_timeOfGifting", _hourToSend);
				
				// Cleared so the list comes only from the parse that follows.
				_dailyRewardList = null;
				
				// Read before the editor commits below; 0 means the preferences were never seeded.
				long lastDispatched = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getLong("DR_lastdispatched", 0);	
				loadXML(null);
				
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();	        	      
	        	editor.putBoolean("DR_notificate", notificate);
	             	        	
	        	editor.putInt("DR_testmode", _testMode);	        	
	        	editor.putInt("DR_timetestmode", _timeTestMode);
	        	
	        	// First run: start at day 0 with the gift available and not yet delivered, and
	        	// record now as the last dispatch time.
	        	if(lastDispatched == 0){	        		
	        		editor.putLong("DR_lastdispatched", Calendar.getInstance().getTimeInMillis());
	        		editor.putInt("DR_dailyCounter", 0);	 
	        		editor.putInt("DR_actualgift", 0);
		        	editor.putBoolean("DR_giftavailable", true);
		        	editor.putBoolean("DR_giftdelivered", false);
	        	}
	             
	             
	            // commit() writes synchronously, so the read below sees the seeded true on first
	            // run.
	            editor.commit();
				// The in-memory flag starts from the stored one; getGiftValueById and getGiftTodayId read it.
				_giftAvailable = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getBoolean("DR_giftavailable", false);
								
				// Runs last, after the list and the preferences are in place.
				BxAds.InitDailyRewardService();				
			}
		}catch(Exception ex){
			Log.i(TAG, "Initialize() method raised an exception: "+ex.toString());
		}
	}
	
	/**
	 * A null context makes every step use _mainActivity, so that form works only after Initialize.
	 */
	public static void loadXML(Context context){
		if(LOGMODE) Log.i(TAG, "loadXML() method");		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
			SharedPreferences.Editor editor;
            InputStream in;
            String[] languageCode ;
            String xmlFile;
            if (context != null) {
                languageCode = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "en").split("_");
                // The stored language is cut at "_", so "pt_BR" gives "pt" and "dailygift-pt.xml".
                // Any code outside en, es, pt, ru, de, fr and it, such as "ja_JP", falls back to
                // "en".
                if (languageCode[0].toLowerCase().compareToIgnoreCase("en") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("es") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("pt") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("ru") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("de") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("fr") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("it") != 0) {
                    languageCode[0] = "en";
                }
                xmlFile = "dailygift-" + languageCode[0].toLowerCase() + ".xml";

                editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                in = context.getApplicationContext().getAssets().open(xmlFile);
            } else {
                languageCode = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("language", "en").split("_");
                if (languageCode[0].toLowerCase().compareToIgnoreCase("en") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("es") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("pt") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("ru") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("de") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("fr") != 0 && languageCode[0].toLowerCase().compareToIgnoreCase("it") != 0) {
                    languageCode[0] = "en";
                }
                xmlFile = "dailygift-" + languageCode[0].toLowerCase() + ".xml";

                editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
                in = _mainActivity.getApplicationContext().getAssets().open(xmlFile);
            }

	    	xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the stream itself.
            xpp.setInput(in, null);
	        parseXML(xpp);
	        in.close();
	        // The list stays null only if parsing never reached START_DOCUMENT.
	        if(_dailyRewardList != null)
	        {
		        // Assigns and stores in one step: 7 parsed gifts give _finalDay 6 in memory and in
		        // "DR_finalday".
		        editor.putInt("DR_finalday", (_finalDay = _dailyRewardList.size() - 1));	
		        editor.commit();
	        }
	        else
	        {
	        	if(LOGMODE) Log.i(TAG, "_dailyRewardList was not initialized...");
	        }
			
		} catch (XmlPullParserException ex) {
			// Parse and asset errors are only logged, so the previous _finalDay is kept. A bad
			// number in <value> throws NumberFormatException, which is not caught here and reaches
			// the caller.
			Log.i(TAG, ex.toString());
			ex.printStackTrace();
		} catch (IOException ex) {
			Log.i(TAG, ex.toString());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Walks the pull events once. The first event after setInput is START_DOCUMENT, so each load
	 * starts a new list. Tag names match in any case. Child tags count only once a <gift> has
	 * opened.
	 */
	private static void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException{
		if(LOGMODE) Log.i(TAG, "parseXML() method");
		Gift gift = null; 
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					_dailyRewardList = new ArrayList<Gift>();
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("gift")) {
						if(LOGMODE) Log.i(TAG, "parseXML() - Found a <gift> tag");
						gift = new Gift();
					} else if (null != gift && name.equalsIgnoreCase("id")) {
						if(LOGMODE) Log.i(TAG, "parseXML() - Found a <id> tag like child of <gift>");
						// nextText() reads the element's text and leaves the parser on its
						// END_TAG, and the parser.next() at the end of the loop moves past it.
						gift.setId(parser.nextText());
					} else if (null != gift && name.equalsIgnoreCase("value")) {
						if(LOGMODE) Log.i(TAG, "parseXML() - Found a <value> tag like child of <gift>");
						// Integer.parseInt throws on empty or non-numeric text, which ends the
						// whole parse.
						gift.setValue(Integer.parseInt(parser.nextText()));
					} else if (null != gift && name.equalsIgnoreCase("title")) {
						if(LOGMODE) Log.i(TAG, "parseXML() - Found a <title> tag like child of <gift>");
						gift.setTitle(parser.nextText());
					} else if (null != gift && name.equalsIgnoreCase("description")) {
						if(LOGMODE) Log.i(TAG, "parseXML() - Found a <description> tag like child of <gift>");
						gift.setDescription(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("gift") && null != gift) {
						if(LOGMODE) Log.i(TAG, "parseXML() - Found a </gift> tag");
						// A gift is added when its </gift> closes, so list order follows document
						// order.
						_dailyRewardList.add(gift);
					}
					break;
			}
			eventType = parser.next();
		}
	}
	
	/**
	 * Builds one string with the id and value of each gift in _dailyRewardList and logs it in a
	 * single call.
	 */
	private static void printGifts(ArrayList<Gift> list){
		if(LOGMODE) Log.i(TAG, "printGifts() method");
		Iterator<Gift> prods = _dailyRewardList.iterator();
		String product = "";
		try{
			while (prods.hasNext()) {
				Gift rec = prods.next();
				product += "\nProduct :" + rec._id + "\n";
				product += "Quantity :"  +Integer.toString(rec._value);
			}
		}catch(Exception ex){
			Log.i(TAG, "printProducts() method raised an exception: "+ex.toString());
		}
		Log.i(TAG, product);
	}
	
	
	private static void updateDailyCounter(){
		
		// Wraps to day 0 after the last one: with _finalDay 6, day 6 goes to 0 and day 3 goes to
		// 4.
		if(_dailyCounter == _finalDay)_dailyCounter = 0;
		else _dailyCounter++;
		
		if(LOGMODE) Log.i(TAG, "updateDailyCounter() method. _dailyCounter ("+_dailyCounter+") has been updated");
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		// Persisted so that isRewardGiftAvailable, which reloads the counter from preferences,
		// sees the new day.
		editor.putInt("DR_dailyCounter", _dailyCounter);
		editor.commit();
		
	}
		
	
	/**
	 * setGiftDelivered() method. Saves the gift delivered state in Shared Pref
	 * @param state delivered state
	 */
	public static void setGiftDelivered(boolean state){
		if(LOGMODE)Log.i(TAG, "setGiftDelivered() method");	
		
		// Uses _mainActivity, so Initialize must have run.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		editor.putBoolean("DR_giftdelivered", state);
		editor.commit();
		
	}
	
		
	/**
	 * isRewardGiftAvailable() method: Returns _giftAvailable attribute
	 * If _giftAvailable value is still true, an Shared Pref mechanism guarantees updates _giftAvailable to false 
	 * @return true or false
	 */
	public static boolean isRewardGiftAvailable() {
		if(LOGMODE)Log.i(TAG, "isRewardGiftAvailable() method");
		
		// Reread on every call, so the result follows the stored flag rather than the in-memory
		// one.
		_giftAvailable = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getBoolean("DR_giftavailable", false); 
		
		
		if (_giftAvailable) {

			// Loads today's day index so the getGiftToday methods read the right entry.
			_dailyCounter = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("DR_dailyCounter",
					_dailyCounter);
			setGiftDelivered(true);
			
			// The in-memory flag stays set, so getGiftValueById can still give today's gift once.
			setRewardState(false);				
			return true;

		} 

		// Also reached when the stored flag was cleared earlier, so a second call on the same
		// state returns false.
		return false;
	}	
		
	/*********************************************
	 * @FUNCTIONNAME: setRewardState(boolean state)
	 * @PARAM: boolean state: true = gift available, false = gift not available
	 ****************************************************/
	private static void setRewardState(boolean state){
		if(LOGMODE)Log.i(TAG, "setRewardState(boolean) method");		
		if(LOGMODE)Log.i(TAG,
				"setRewardState() method. _giftAvailable value is: " + state);	

		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(_mainActivity).edit();
		// Stores only the flag; _giftAvailable in memory is left as it is.
		editor.putBoolean("DR_giftavailable", state);		
		editor.commit();	

				
	}
	
	/*********************************************
	 * @FUNCTIONNAME: setRewardGiftHour()
	 * @PARAM: int hour->24 hr
	 * @USAGE: set the gift hours to send the gift
	 ****************************************************/
	public static void setRewardGiftHour(int hour) {
		if (LOGMODE)
			Log.i(TAG, "setRewardGiftHour() method");
		try {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(_mainActivity).edit();
			// Saved for Initialize, which reads it back into _hourToSend on the next start.
			editor.putInt("DR_timeOfGifting", hour);

			editor.commit();
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);

		} catch (Exception e) {
			Log.i(TAG,
					"setRewardGiftHour() raised an exception: "
							+ e.getMessage());
		}
	}
	
	/**
	 * getGiftValueById() method: Returns Gift value
	 * @return gift value
	 */
	public static int getGiftValueById(String id){
		if(LOGMODE)Log.i(TAG, "getGiftValueById() method");		
		if(LOGMODE)Log.i(TAG, "getGiftValueById() method. _giftAvailable value is: "+_giftAvailable);
		
		// This uses the in-memory flag rather than the stored one, so after isRewardGiftAvailable
		// has taken today's gift it still returns its value, once; an id with no match returns -1.
		if(_giftAvailable)
		{
		
			// Needs the list that loadXML built; a gift whose id was never set has a null id.
			for (Gift gift : _dailyRewardList) 
			{
				if (gift.getId().equalsIgnoreCase(id)) 
				{
					// Clears the in-memory and the stored flag, so a second call with the same id
					// returns -1.
					_giftAvailable = false;
					setRewardState(false);
					return gift.getValue();
				}
			}
		}
		
		
		return -1;
		
	}
	
	public static int getGiftTodayValue(){
		if(LOGMODE)Log.i(TAG, "getGiftTodayValue() method");
		
		// Any other value is assumed to be a valid list index from 0 to _finalDay.
		if(_dailyCounter!=-1)
			return _dailyRewardList.get(_dailyCounter).getValue();
			
		else
			return -1;
	}
	
	public static String getGiftTodayId(){
		if(LOGMODE)Log.i(TAG, "getGiftTodayId() method");
		
		if(_dailyCounter!=-1)
		{
			// A gift that the service made available since is taken into the in-memory flag; the
			// stored flag is left as it is.
			_giftAvailable |= PreferenceManager.getDefaultSharedPreferences(_mainActivity).getBoolean("DR_giftavailable", false);
			return _dailyRewardList.get(_dailyCounter).getId();
		}
		else
			return "";
	}
	
	public static String getGiftTodayTitle(){
		if(LOGMODE)Log.i(TAG, "getGiftTodayTitle() method");
		
		// Same index rule as getGiftTodayValue; -1 gives an empty string.
		if(_dailyCounter!=-1)
			return _dailyRewardList.get(_dailyCounter).getTitle();
		else
			return "";
	}
	
	public static String getGiftTodayDescription(){
		if(LOGMODE)Log.i(TAG, "getGiftTodayDescription() method");
		
		// Same index rule as getGiftTodayValue; -1 gives an empty string.
		if(_dailyCounter!=-1)
			return _dailyRewardList.get(_dailyCounter).getDescription();
		else
			return "";
	}
	
	
	public static void checkRewardGiftState(){
		
	}
	public static String getGiftTodayTitleById(int id){
		// The argument is a list position, not the gift's id string. Positions outside 0 to size
		// minus one give an empty string.
		if(id>=0 && id<_dailyRewardList.size())
			return _dailyRewardList.get(id).getTitle();
		
		return "";
	}
	
	public static String getGiftTodayDescriptionById(int id){
		// Same bounds check as getGiftTodayTitleById.
		if(id>=0 && id<_dailyRewardList.size())
			return _dailyRewardList.get(id).getDescription();
				
		return"";
		
	}
	
	
	
	
	
	
	
}
