package com.ap.gdpr.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ap.gdpr.agreement.GeoStatusStore;

/**
 * Caches the result code of the geo check.
 */
public final class GeoCache implements GeoStatusStore {

    private final SharedPreferences preferences;

    /**
     * Constructor.
     *
     * @param context context of preference
     */
    public GeoCache(Context context) {

        // Private preferences file "geo_cache", separate from the consent cache.
        preferences = context.getSharedPreferences("geo_cache", Context.MODE_PRIVATE);
    }

    @Override
    public final void setStatus(int value) {

        // Must match the key in getStatus.
        preferences.edit().putInt("cv_code", value).apply();
    }

    @Override
    public final int getStatus() {

        // With nothing stored, the status reads as 101, the undetermined code.
        return preferences.getInt("cv_code", 101);
    }
}
