/*
 * Persists a consent status per source and looks it up again.
 */
package com.ap.gdpr.agreement;

public interface ConsentStore
{
    void saveRecord(AgreementSource source, ConsentStatus record);

    ConsentStatus findRecord(AgreementSource source, Agreement agreement);
}
