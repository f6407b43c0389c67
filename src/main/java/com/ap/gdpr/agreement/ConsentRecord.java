/*
 * Immutable status value pairing an agreement with a state code of 0, 1 or 2 as its creators set
 * it.
 */
package com.ap.gdpr.agreement;

public final class ConsentRecord implements ConsentStatus
{
    private Agreement agreement;
    private int state;


    public ConsentRecord(Agreement agreement, int state)
    {
        this.agreement = agreement;
        this.state = state;
    }

    public final Agreement getAgreement()
    {
        return agreement;
    }

    public final int getState()
    {
        return state;
    }
}
