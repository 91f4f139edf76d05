/*
 * Stand-in for the BxAds ad SDK, a service that can't be had here. There is no ad network:
 * nothing is shown, and each call that would show an ad reports through its close callback that
 * none was shown (as does OnCreate's server request: there is no server). Server variables,
 * properties and values answer the caller's default; premium is unpaid. Share, rate and feedback
 * start the Android intents; the cross-promotion list and the daily-reward schedule are handed on
 * to the project's own classes.
 */
package boxit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import boxit.alviTia.BxAlviTiaManager;

import com.welsanex.DailyRewardBootReceiver;

public class BxAds {

    /** The SDK's callbacks to the game. */
    public interface Listener {
        void adsServerRequestCompletedCallback(boolean success);
        void adOnLoadCloseCallback(boolean success);
        void adOnWinCloseCallback(boolean success);
        void adOnLoseCloseCallback(boolean success);
        void adOnExitCloseCallback(boolean success);
        void adOnGetCoinsCloseCallback(boolean success);
        void adOnRewardCloseCallback(boolean success);
        void adOnRewardAudioPauseCallback(boolean success);
    }

    private static Activity _activity;
    private static Listener _listener;
    private static boolean _rated;
    private static int _adReward;

    public static void OnCreate(Activity activity, Listener listener) {
        _activity = activity;
        _listener = listener;
        if (_listener != null)
            _listener.adsServerRequestCompletedCallback(false);
    }

    public static void OnPause() {}
    public static void OnResume() {}

    public static void OnDestroy() {
        _activity = null;
        _listener = null;
    }

    public static void InitSdkNetworks() {}

    public static void SetAdsEnabledOnLaunch(boolean enabled) {}
    public static void SetAdsEnabled(boolean enabled) {}

    public static void OnLoaded() { if (_listener != null) _listener.adOnLoadCloseCallback(false); }
    public static void OnWin(int minutes, int seconds) { if (_listener != null) _listener.adOnWinCloseCallback(false); }
    public static void OnDie(int minutes, int seconds) { if (_listener != null) _listener.adOnLoseCloseCallback(false); }
    public static void OnApplicationExit() { if (_listener != null) _listener.adOnExitCloseCallback(false); }
    public static void ShowRewardedAd(String location) { if (_listener != null) _listener.adOnRewardCloseCallback(false); }

    public static void OnCustomEvent() {}
    public static void OnMoreGames() {}
    public static void EnterInGame() {}
    public static void ExitInGame() {}
    public static void EnterLevelSelection() {}
    public static void ExitLevelSelection() {}
    public static void SetBannerPosition(int position) {}

    public static int GetServerVariable(String key, int defaultValue) { return defaultValue; }
    public static String GetStringProperty(String key, String defaultValue) { return defaultValue; }
    public static int GetIntProperty(String key, int defaultValue) { return defaultValue; }
    public static String getBXvalues(String key, String defaultValue) { return defaultValue; }
    public static String GetCountry(String defaultValue) { return defaultValue; }

    public static boolean IsBannerShowing() { return false; }
    public static boolean IsAdShowing() { return false; }
    public static boolean wasAdShowed() { return false; }
    public static boolean IsRewardedAdAvailableToShow() { return false; }
    public static boolean shouldShowRewardedAd() { return false; }
    public static boolean IsAdRewardAvailable() { return false; }

    public static void setRewardedAdsEnabled(int enabled) {}
    public static void SetAdReward(int reward) { _adReward = reward; }
    public static int GetAdReward() { return _adReward; }

    /** Unpaid: there is no store behind this stand-in. */
    public static boolean IsMetal2Premium() { return false; }

    public static void SetPremiumMode() {}

    /** No consent form is shown, so consent is never accepted. */
    public static void revokeConsent() {}
    public static boolean isConsentAccepted() { return false; }

    public static boolean isNetworkAvailable() {
        if (_activity == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void Share(String subject, String body, String shareApp) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(Intent.createChooser(intent, shareApp));
    }

    /** Opens the store page of rateApp (a package name), or of this app when it is empty. */
    public static void ShowRateRequest(String rateApp) {
        if (_activity == null)
            return;
        String id = rateApp == null || rateApp.isEmpty() ? _activity.getPackageName() : rateApp;
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
    }

    public static void HasRated() { _rated = true; }
    public static int IsRateAvailable() { return _rated ? 0 : 1; }

    public static void SendFeedback() {
        if (_activity == null)
            return;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, _activity.getPackageName());
        start(intent);
    }

    public static String GetAlviTiaAds() {
        return BxAlviTiaManager.GetInstance().GetAlviTiaAds();
    }

    /** Sets the daily-reward schedule, as the boot receiver does after a reboot. */
    public static void InitDailyRewardService() {
        if (_activity != null)
            new DailyRewardBootReceiver().onReceive(_activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    private static void start(Intent intent) {
        if (_activity != null)
            _activity.startActivity(intent);
    }
}
