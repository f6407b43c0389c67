package com.ap.gdpr.agreement;

/**
 * Entries are matched by getId, so ids must be unique within a source.
 */
public interface Agreement
{
    /**
     * Returns unique identifier for this agreement
     */
    String getId();

    /**
     * Returns full url of agreement
     */
    String getUrl();
}
