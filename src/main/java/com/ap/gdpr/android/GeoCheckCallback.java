package com.ap.gdpr.android;

/**
 * Callback which calls after geo verification
 *
 * @see GeoCheckThread
 */
public interface GeoCheckCallback {

    /**
     * Calls when geo details detected
     *
     * @param result result value
     */
    void onGeoResult(int result);
}
