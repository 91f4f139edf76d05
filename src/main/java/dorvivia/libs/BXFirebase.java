/*
 * Firebase wrapper that gives the game Analytics logging and Remote Config reads, and reports
 * fetch results to native code through onRemoteConfigFetched. Init must run first: it stores the
 * main activity and the Analytics instance that every analytics method uses, and InitRemoteConfig
 * needs that activity. InitRemoteConfig must run before the getParameter methods, which read the
 * Remote Config instance it creates. Terminate drops both instances, so calls that use them throw
 * NullPointerException until the matching init runs again.
 */
package dorvivia.libs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import dorvivia.BXActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

public class BXFirebase implements IBXPlugin {

    private static Activity _mainActivity;
    private static FirebaseAnalytics _firebaseAnalytics;
    private static FirebaseRemoteConfig _firebaseRemoteConfig;
    /**
     * When true, the minimum fetch interval is set to zero, so each fetch goes to the server
     * instead of returning a cached result.
     */
    static boolean DEBUGMODE = false;

    public void Init() {
        _mainActivity = BXActivity.mainActivityInstance;
        _firebaseAnalytics = FirebaseAnalytics.getInstance(_mainActivity);
        _firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public void Terminate() {
        _firebaseAnalytics = null;
        _firebaseRemoteConfig = null;
    }

    /**
     * Turns analytics collection off; in this class only Init turns it back on.
     */
    public void RevokeConsent() {
        _firebaseAnalytics.setAnalyticsCollectionEnabled(false);
    }

    //region Analytics
    public void SetUserProperty(String name, String value) {
        _firebaseAnalytics.setUserProperty(name, value);
    }

    public void LogEvent(String type) {
        _firebaseAnalytics.logEvent(type, null);
    }

    public void LogEvent(String type, String valueKey, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble(valueKey, value);
        _firebaseAnalytics.logEvent(type, bundle);
    }

    public void LogEvent(String type, String valueKey, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(valueKey, value);
        _firebaseAnalytics.logEvent(type, bundle);
    }

    /**
     * The arrays are parallel: key i pairs with value i, so each values array needs at least as
     * many entries as its keys. intValues hold decimal text, which is parsed with Integer.parseInt
     * and stored as a double, so "42" becomes 42.0. A non-numeric entry throws
     * NumberFormatException, and then nothing is logged.
     */
    public void LogEvent(String type, String[] strValueKeys, String[] strValues, String[] intValueKeys, String[] intValues) {
        Bundle bundle = new Bundle();

        for (int i = 0; i < strValueKeys.length; i++) {
            bundle.putString(strValueKeys[i], strValues[i]);
        }

        for (int i = 0; i < intValueKeys.length; i++) {
            bundle.putDouble(intValueKeys[i], Integer.parseInt(intValues[i]));
        }

        _firebaseAnalytics.logEvent(type, bundle);
    }

    public void SetScreen(String screenName) {
    }

    //endregion

    //region RemoteConfig
    public void InitRemoteConfig() {
        _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        String packageName = _mainActivity.getPackageName();
        // getIdentifier finds the remote_config_defaults XML resource by name and returns 0 when
        // no such resource exists.
        int id = _mainActivity.getResources().getIdentifier("remote_config_defaults", "xml", packageName);

        _firebaseRemoteConfig.setDefaultsAsync(id);

        ConnectivityManager cm =
                (ConnectivityManager) _mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // When offline, no fetch is tried and native code is told false at once.
        if (isConnected) {
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(10);

            if (DEBUGMODE) {
                builder.setMinimumFetchIntervalInSeconds(0);
            }

            FirebaseRemoteConfigSettings configSettings = builder.build();

            _firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Checked again because Terminate may have cleared the instance while
                            // the settings task was pending. In that case no fetch happens and
                            // native code is never called.
                            if (_firebaseRemoteConfig != null) {
                                _firebaseRemoteConfig.fetchAndActivate()
                                        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                            @Override
                                            public void onComplete(Task<Boolean> task) {
                                                // This reports whether fetchAndActivate finished
                                                // without error, not its Boolean result, so an
                                                // activation that changed nothing still reports
                                                // true.
                                                boolean updated = task.isSuccessful();
                                                onRemoteConfigFetched(updated);
                                            }
                                        });
                            }
                        }
                    });
        } else {
            onRemoteConfigFetched(false);
        }
    }

    public byte[] getParameterByteArray(String key, byte[] defaultValue) {
        return defaultValue;
    }

    /**
     * VALUE_SOURCE_STATIC means the key has neither a fetched value nor an in-app default, so the
     * caller's default is returned; otherwise the stored value is converted.
     */
    public boolean getParameterBoolean(String key, boolean defaultValue) {
        FirebaseRemoteConfigValue remoteConfigValue = _firebaseRemoteConfig.getValue(key);

        if (remoteConfigValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return remoteConfigValue.asBoolean();
    }

    public double getParameterDouble(String key, double defaultValue) {
        FirebaseRemoteConfigValue remoteConfigValue = _firebaseRemoteConfig.getValue(key);

        if (remoteConfigValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return remoteConfigValue.asDouble();
    }

    /**
     * Reads a long and narrows it to int, keeping the low 32 bits, so 4294967297 becomes 1.
     */
    public int getParameterLong(String key, int defaultValue) {
        FirebaseRemoteConfigValue remoteConfigValue = _firebaseRemoteConfig.getValue(key);

        if (remoteConfigValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }


        return (int)remoteConfigValue.asLong();
    }

    public String getParameterString(String key, String defaultValue) {
        FirebaseRemoteConfigValue remoteConfigValue = _firebaseRemoteConfig.getValue(key);

        if (remoteConfigValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return remoteConfigValue.asString();
    }

    //endregion

    //region JNI
    public native void onRemoteConfigFetched(boolean success);
    //endregion

}
