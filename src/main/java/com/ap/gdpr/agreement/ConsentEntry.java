/*
 * Mutable link between a source, one of its agreements and that agreement's current status.
 * setUserConsent and StatusCallback replace the status in place.
 */
package com.ap.gdpr.agreement;

public final class ConsentEntry implements ConsentItem
{
    public AgreementSource source;
    public Agreement agreement;
    public ConsentStatus status;

    public ConsentEntry(AgreementSource source, Agreement agreement, ConsentStatus status)
    {
        this.source = source;
        this.agreement = agreement;
        this.status = status;
    }

    @Override
    public final Agreement getAgreement()
    {
        return agreement;
    }
}
