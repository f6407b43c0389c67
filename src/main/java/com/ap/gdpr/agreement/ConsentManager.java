/*
 * Holds the registered entries with the store and geo cache. awaitStatuses asks each entry's
 * source for its status and blocks until every StatusCallback reports or five units of time pass.
 * Callbacks save each result to the store and the entry. hasConsent detects duplicates by source
 * id and agreement id.
 */
package com.ap.gdpr.agreement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds the registered ConsentEntry objects together with the store and geo cache that persist and
 * gate them.
 */
public final class ConsentManager
{
    public ConsentStore store;
    public GeoStatusStore geoCache;
    public List<ConsentEntry> consents = new ArrayList<>();


    @Deprecated
    public ConsentManager() {}

    public ConsentManager(ConsentStore store, GeoStatusStore geoCache)
    {
        this.store = store;
        this.geoCache = geoCache;
    }

    public final void awaitStatuses(List<ConsentEntry> consents, TimeUnit tu) throws TimeoutException
    {
        // One count per entry, so an empty list gives a latch already at zero, and await returns
        // at once.
        CountDownLatch latch = new CountDownLatch(consents.size());
        for (ConsentEntry entry : consents) {
            entry.source.fetchStatus(entry.agreement, new StatusCallback(this, entry, latch));
        }
        try {
            // Waits 5 of the given unit; when false, some sources have not answered. Entries that
            // did answer keep their new statuses.
            boolean ret = latch.await(5, tu);
            if (!ret) {
                throw new TimeoutException();
            }
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so it is not caught by callers that handle only
            // TimeoutException.
            throw new RuntimeException(e);
        }
    }

    public final boolean hasConsent(AgreementSource source, Agreement agreement)
    {
        for (ConsentEntry e : consents) {
            if (e.source.getId().equals(source.getId()) &&
                    e.agreement.getId().equals(agreement.getId())) return true;
        }
        return false;
    }
}
