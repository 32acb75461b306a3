package com.common.gcm;

import android.content.Context;

import com.netease.movie.requests.RegisterDeviceRequest;

/**
 * Tells the app's server that this device takes no more pushes: the device is registered again
 * with an empty push token.
 */
public final class GcmUnregistrar {

    public static void unregister(Context context, String registrationId) {
        new RegisterDeviceRequest("").StartRequest(null);
    }
}
