/*
 * Stand-in for FirebaseRemoteConfig of Firebase Remote Config (firebase-config, not served), the
 * client of Google's Remote Config server. There is no server: the "remote" values are read from
 * a local Java properties file that a run names with the system property
 * firebase.remoteconfig.file (UTF-8, key=value lines). fetchAndActivate reads that file and makes
 * its values active, and fails when the property is unset or the file can't be read. getValue
 * answers the active remote value, else the default (from setDefaultsAsync's XML resource:
 * <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>), else a static "".
 * The settings are kept but, with no network, not applied. Its tasks are the served
 * play-services-tasks.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    /** The system property that names the file the "remote" values are read from. */
    public static final String REMOTE_FILE_PROPERTY = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> remote = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Reads the defaults from the app's XML resource; the real SDK's app context is the process's application. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("entry")) {
                        key = null;
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null)
                        parsed.put(key, value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults = parsed;
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Succeeds with true when the fetched values differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(REMOTE_FILE_PROPERTY);
        if (path == null)
            return Tasks.forException(new IOException("no remote config source: " + REMOTE_FILE_PROPERTY + " is not set"));
        Properties fetched = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : fetched.stringPropertyNames())
            values.put(key, fetched.getProperty(key));
        synchronized (this) {
            boolean changed = !values.equals(remote);
            remote = values;
            return Tasks.forResult(changed);
        }
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (remote.containsKey(key))
            return new FirebaseRemoteConfigValue(remote.get(key), VALUE_SOURCE_REMOTE);
        if (defaults.containsKey(key))
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }
}
