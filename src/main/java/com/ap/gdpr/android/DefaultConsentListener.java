/*
 * Default decision handler: stores each accept or decline through ApGdpr.setUserConsent, stamped
 * with the current wall-clock time in milliseconds and a true or false accepted flag.
 */
package com.ap.gdpr.android;

import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.agreement.ConsentItem;

/**
 * Stores the user decision with the current time.
 */
final class DefaultConsentListener implements OnConsentListener {

    DefaultConsentListener() {
    }

    @Override
    public final void onConsentAccepted(ConsentItem consent) {
        ApGdpr.setUserConsent(consent, System.currentTimeMillis(), true);
    }

    @Override
    public final void onConsentDeclined(ConsentItem consent) {
        ApGdpr.setUserConsent(consent, System.currentTimeMillis(), false);
    }
}
