package com.ap.gdpr.android;

import com.ap.gdpr.agreement.ConsentItem;

/**
 * This interface is used by {@link ConsentBox}
 * to deliver user responses on consent interface controls.
 */
public interface OnConsentListener {

    /**
     * Called when users press 'Agree' button at any window.
     *
     * @param item consent entry for which button pressed
     */
    void onConsentAccepted(ConsentItem item);

    /**
     * Calls when user press 'Disagree' button at any window.
     *
     * @param item consent entry for which button pressed
     */
    void onConsentDeclined(ConsentItem item);
}
