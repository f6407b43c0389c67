package com.ap.gdpr.agreement;

/**
 * Entries are keyed by getId, so sources sharing an id count as one on registration and are
 * removed together. fetchStatus may skip its callback, and the waiting caller then times out.
 */
public interface AgreementSource
{
    /**
     * Returns the agreements provided by this source.
     *
     * @return list of agreements
     */
    Agreement[] getAgreements();

    /**
     * Must set to remote source new status for consent agreement
     * @param agreement  agreement for update
     * @param timestamp  timestamp of received status, in milliseconds
     * @param state      user data state related this agreement (true = agree, false = not agree)
     */
    void recordChange(Agreement agreement, long timestamp, boolean state);

    /**
     * Returns unique identifier of consent provider.
     */
    String getId();


    /**
     * Fetch status information for requesting consent
     * @param agreement selected consent item
     * @param callback  implementation of ResultCallback interface
     */
    void fetchStatus(Agreement agreement, ResultCallback callback);

}
