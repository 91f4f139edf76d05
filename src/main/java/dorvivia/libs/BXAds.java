/*
 * Plugin bridge between native game code and the static BxAds API. Calls from the game are
 * forwarded to BxAds, most of them after changeToPremiumMode. BxAds calls back through the
 * Listener methods, which set flags and then call the matching native methods. The game polls
 * isServerRequestCompleted, isAdClosed and PauseRequested, and clears the first two with the reset
 * methods. Init needs a BXAds already constructed and BXActivity's static instance already set,
 * because it hands both to BxAds.OnCreate.
 */
package dorvivia.libs;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import boxit.BxAds;

import dorvivia.BXActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class BXAds implements IBXPlugin, BxAds.Listener {

    private static Activity _mainActivity;
    protected static BXAds _instance;
    /**
     * Static, so all instances share it. It is set by adsServerRequestCompletedCallback and
     * cleared only by resetServerRequestCompleted.
     */
    private static boolean serverRequestCompleted;
    /**
     * Set by each close callback except adOnGetCoinsCloseCallback, and cleared only by
     * resetAdClosed.
     */
    private static boolean adClosed;
    /**
     * A per-instance flag, unlike the two static flags above.
     */
    private boolean pauseRequest = false;

    public void print(String message)
    {
        Log.v("BxAds", message);
    }

    /**
     * Static method that starts a background HandlerThread and posts the BxAds setup to its
     * looper, so Init returns before setup runs. _instance is read only when the runnable runs, so
     * it is null then if no BXAds has been constructed yet.
     */
    public static void Init()
    {
        Log.v("BxAds", "Init Java");

        _mainActivity = BXActivity.mainActivityInstance;

        Thread t = new HandlerThread("BXAds-InitThread", android.os.Process.THREAD_PRIORITY_BACKGROUND ) {
            Handler handler;

            @Override
            protected void onLooperPrepared() {
                handler = new Handler(getLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        BxAds.OnCreate(_mainActivity, _instance);
                        changeToPremiumMode();
                    }
                });
            }
        };
        t.start();
    }

    public void InitSdkNetworks() {
        changeToPremiumMode();
        BxAds.InitSdkNetworks();
    }

    /**
     * Only the first instance constructed becomes _instance, the listener passed to
     * BxAds.OnCreate. Later instances are never registered.
     */
    public BXAds()
    {
        if(_instance == null)
        {
            _instance = this;
        }
    }

    /**
     * revenue goes to SetAdsEnabledOnLaunch before OnLoaded is forwarded.
     */
    public void OnLoaded(boolean revenue)
    {
        BxAds.SetAdsEnabledOnLaunch(revenue);
        changeToPremiumMode();
        BxAds.OnLoaded();
    }

    public void OnWin(int minutes, int seconds)
    {
        changeToPremiumMode();
        BxAds.OnWin(minutes, seconds);
    }

    /**
     * Forwarded as BxAds.OnDie.
     */
    public void OnLose(int minutes, int seconds)
    {
        changeToPremiumMode();
        BxAds.OnDie(minutes, seconds);
    }


    public void resetServerRequestCompleted()
    {
        serverRequestCompleted = false;
    }

    public void resetAdClosed()
    {
        adClosed = false;
    }

    public boolean isServerRequestCompleted()
    {
        return serverRequestCompleted;
    }

    public boolean isAdClosed()
    {
        return adClosed;
    }

    public void OnCustomEvent()
    {
        changeToPremiumMode();
        BxAds.OnCustomEvent();
    }
    public void OnMoreGames()
    {

        changeToPremiumMode();
        BxAds.OnMoreGames();
    }
    public int GetServerVariable(String key, int defaultValue)
    {
        changeToPremiumMode();
        return BxAds.GetServerVariable(key, defaultValue);
    }

    public String GetStringProperty(String key, String defaultValue)
    {
        changeToPremiumMode();
        return BxAds.GetStringProperty(key, defaultValue);
    }

    public int GetIntProperty(String key, int defaultValue)
    {
        changeToPremiumMode();
        return BxAds.GetIntProperty(key, defaultValue);
    }
    public void SetAdsEnabled(boolean enabled)
    {
        changeToPremiumMode();
        BxAds.SetAdsEnabled(enabled);
    }
    public void EnterInGame()
    {
        changeToPremiumMode();
        BxAds.EnterInGame();
    }
    public void ExitInGame()
    {
        changeToPremiumMode();
        BxAds.ExitInGame();
    }
    public void EnterLevelSelection()
    {
        changeToPremiumMode();
        BxAds.EnterLevelSelection();
    }
    public void ExitLevelSelection()
    {
        changeToPremiumMode();
        BxAds.ExitLevelSelection();
    }
    public void SetBannerPosition(int position)
    {
        changeToPremiumMode();
        BxAds.SetBannerPosition(position);
    }
    public void OnExit()
    {
        changeToPremiumMode();
        BxAds.OnApplicationExit();
    }
    public boolean IsBannerShowing()
    {
        changeToPremiumMode();
        return BxAds.IsBannerShowing();
    }

    public boolean IsAdShowing()
    {
        changeToPremiumMode();
        return BxAds.IsAdShowing();
    }

    public boolean wasAdShowed()
    {
        changeToPremiumMode();
        return BxAds.wasAdShowed();
    }

    public boolean isNetworkAvailable ()
    {
        changeToPremiumMode();
        return BxAds.isNetworkAvailable();
    }

    public void OnShare(String subject, String body, String shareApp)
    {
        changeToPremiumMode();
        BxAds.Share(subject, body, shareApp);
    }
    public void OnRate(String rateApp)
    {
        changeToPremiumMode();
        BxAds.ShowRateRequest(rateApp);
    }
    public boolean IsRewardedAdAvailableToShow()
    {
        changeToPremiumMode();
        return  BxAds.IsRewardedAdAvailableToShow();
    }
    public void ShowRewardedAd(String location)
    {
        changeToPremiumMode();
        BxAds.ShowRewardedAd(location);
    }

    public void SetAdReward(int reward)
    {
        changeToPremiumMode();
        BxAds.SetAdReward(reward);
    }

    public int GetAdReward()
    {
        changeToPremiumMode();
        return BxAds.GetAdReward();
    }
    public boolean IsAdRewardAvailable()
    {
        changeToPremiumMode();
        return BxAds.IsAdRewardAvailable();
    }
    public void HasRated()
    {
        changeToPremiumMode();
        BxAds.HasRated();
    }
    /**
     * BxAds reports an int here; only 1 counts as available, and any other value gives false.
     */
    public boolean IsRateAvailable()
    {
        return BxAds.IsRateAvailable() == 1;
    }
    public void SendFeedback()
    {
        BxAds.SendFeedback();
    }
    public void setRewardedAdsEnabled(int enabled){
        changeToPremiumMode();
        BxAds.setRewardedAdsEnabled(enabled);

    }
    /**
     * "not_setted" is the default value handed to BxAds.GetCountry.
     */
    public String getCountry(){
        return BxAds.GetCountry("not_setted");
    }
    public String GetAlviTiaAds()
    {
        changeToPremiumMode();
        return BxAds.GetAlviTiaAds();
    }
    public boolean shouldShowRewardedAd()
    {
        changeToPremiumMode();
        return  BxAds.shouldShowRewardedAd();
    }

    /**
     * Runs before most forwards, but not before IsRateAvailable, SendFeedback, getCountry,
     * revokeConsent or isConsentAccepted. When IsMetal2Premium is true it calls SetPremiumMode;
     * otherwise it does nothing.
     */
    private static void changeToPremiumMode()
    {
        if(BxAds.IsMetal2Premium())
        {
            BxAds.SetPremiumMode();
        }
    }

    /**
     * Returns true at most once for each raised flag: the first poll after a pause callback clears
     * it, so the next poll returns false.
     */
    public boolean PauseRequested()
    {
        if(pauseRequest == true)
        {
            pauseRequest = false;
            return true;
        }
        return false;
    }

    public void revokeConsent() {
        BxAds.revokeConsent();
    }

    public boolean isConsentAccepted(){
        return  BxAds.isConsentAccepted();
    }

    /**
     * Each Listener method below updates the Java-side flag first and then calls its native
     * counterpart, so the matching poll already reports the event when native code runs.
     */
    public native void onAdsServerRequestCompletedCallback(boolean success);
    @Override
    public void adsServerRequestCompletedCallback(boolean success) {
        serverRequestCompleted = true;
        onAdsServerRequestCompletedCallback(success);
    }

    public native void onAdOnLoadCloseCallback(boolean success);
    @Override
    public void adOnLoadCloseCallback(boolean success) {
        adClosed = true;
        onAdOnLoadCloseCallback(success);
    }

    public native void onAdOnWinCloseCallback(boolean success);
    @Override
    public void adOnWinCloseCallback(boolean success) {
        adClosed = true;
        onAdOnWinCloseCallback(success);
    }

    public native void onAdOnLoseCloseCallback(boolean success);
    @Override
    public void adOnLoseCloseCallback(boolean success) {
        adClosed = true;
        onAdOnLoseCloseCallback(success);
    }

    public native void onAdOnExitCloseCallback(boolean success);
    @Override
    public void adOnExitCloseCallback(boolean success) {
        adClosed = true;
        onAdOnExitCloseCallback(success);
    }

    /**
     * Unlike the other close callbacks, this one leaves adClosed unchanged, so isAdClosed does not
     * report it.
     */
    public native void onAdOnGetCoinsCloseCallback(boolean success);
    @Override
    public void adOnGetCoinsCloseCallback(boolean success) {
        onAdOnGetCoinsCloseCallback(success);
    }

    public native void onAdOnRewardCloseCallback(boolean success);
    @Override
    public void adOnRewardCloseCallback(boolean success) {
        adClosed = true;
        onAdOnRewardCloseCallback(success);
    }

    public native void onAdOnRewardAudioPauseCallback(boolean success);
    @Override
    public void adOnRewardAudioPauseCallback(boolean success) {
        // Sets the pause flag that PauseRequested reads; adClosed stays, since a pause is not a close.
        pauseRequest = true;
        onAdOnRewardAudioPauseCallback(success);
    }

    /**
     * Fetches uri on a new background HandlerThread and returns at once. Every exception is caught
     * inside that thread, so none reaches the caller.
     */
    public void request(String uri) throws IOException {
        Thread t = new HandlerThread("BXAds-RequestThread", android.os.Process.THREAD_PRIORITY_BACKGROUND ) {
            Handler handler;

            @Override
            protected void onLooperPrepared() {
                handler = new Handler(getLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try
                        {
                            URL url = new URL(uri);
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                            // The buffer is fixed at 10000 bytes. A longer body makes put throw
                            // BufferOverflowException, which the catch below absorbs before the
                            // thread quits.
                            ByteBuffer buff = ByteBuffer.allocate(10000);
                            int b;
                            while ((b = in.read()) != -1) {
                                buff.put((byte) b);
                            }
                            in.close();
                            urlConnection.disconnect();
                            String contentString = "";
                            for(int i = 0; i < buff.position(); i++)
                            {
                                contentString += (char)buff.get(i);
                            }
                        }
                        catch(Exception e)
                        {
                        }
                        quit(); // the request is done: end this thread
                    }
                });
            }
        };
        t.start();
    }
}
