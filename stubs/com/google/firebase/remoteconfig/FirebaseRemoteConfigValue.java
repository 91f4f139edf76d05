/*
 * Stand-in for FirebaseRemoteConfigValue of Firebase Remote Config (firebase-config, not
 * served): a parameter's value as text and where it came from (one of FirebaseRemoteConfig's
 * VALUE_SOURCE_ constants). A static value is "", which reads as false and 0.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(value.trim());
    }

    /** Throws NumberFormatException when the text is no number. */
    public long asLong() {
        return value.isEmpty() ? 0 : Long.parseLong(value.trim());
    }

    /** Throws NumberFormatException when the text is no number. */
    public double asDouble() {
        return value.isEmpty() ? 0 : Double.parseDouble(value.trim());
    }
}
