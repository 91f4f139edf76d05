/*
 * Stand-in for AdvertisingIdClient of Google Play services (play-services-ads-identifier, not
 * served). Like the GoogleApiAvailability stand-in it plays a device whose Play services are
 * present: it gives the device one advertising id, made at random the first time it is asked for.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static Info deviceInfo;

    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (deviceInfo == null) {
            deviceInfo = new Info(UUID.randomUUID().toString());
        }
        return deviceInfo;
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
