package com.ap.gdpr.agreement;

/**
 * Snapshot of one agreement's consent state, as stored or fetched.
 */
public interface ConsentStatus
{
    Agreement getAgreement();

    /**
     * @return one of numbers [0 = unknown, 1 = allow, 2 = deny]
     */
    int getState();
}
