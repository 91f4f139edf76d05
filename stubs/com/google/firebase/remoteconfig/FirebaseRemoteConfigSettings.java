/*
 * Stand-in for FirebaseRemoteConfigSettings of Firebase Remote Config (firebase-config, not
 * served): the fetch settings. FirebaseRemoteConfig keeps them; with no server to reach (its
 * remote values come from a local file), there is no timeout or fetch interval to apply.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long fetchTimeoutInSeconds = 60;
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeoutInSeconds = seconds;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
