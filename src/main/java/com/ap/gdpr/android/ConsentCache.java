package com.ap.gdpr.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ap.gdpr.agreement.Agreement;
import com.ap.gdpr.agreement.AgreementSource;
import com.ap.gdpr.agreement.ConsentRecord;
import com.ap.gdpr.agreement.ConsentStatus;
import com.ap.gdpr.agreement.ConsentStore;

/**
 * Cache for user consent data
 */
public final class ConsentCache implements ConsentStore {

    private final SharedPreferences preferences;

    /**
     * Constructor
     *
     * @param context context of preference
     */
    public ConsentCache(Context context) {

        // Stored in the private preferences file "gdpr_cache".
        preferences = context.getSharedPreferences("gdpr_cache", Context.MODE_PRIVATE);
    }

    @Override
    public final void saveRecord(AgreementSource source, ConsentStatus status) {
        // Keyed by the status's own agreement, so findRecord with the same source and agreement
        // reads it back. apply() updates memory at once and writes to disk in the background.
        preferences.edit().putInt(cacheKey(source, status.getAgreement()), status.getState()).apply();
    }

    @Override
    public final ConsentStatus findRecord(AgreementSource source, Agreement agreement) {
        // A missing entry reads as state 0.
        return new ConsentRecord(agreement, preferences.getInt(cacheKey(source, agreement), 0));
    }

    private static String cacheKey(AgreementSource source, Agreement agreement) {
        // Key is "<source id>-<agreement id>", e.g. source 3 and agreement 7 give "3-7".
        return source.getId() + "-" + agreement.getId();
    }
}
