package com.ap.gdpr.agreement;

/**
 * setUserConsent accepts only ConsentEntry implementations of this interface.
 */
public interface ConsentItem
{
    /**
     * Returns gdpr consent linked to consent provider
     */
    Agreement getAgreement();
}
