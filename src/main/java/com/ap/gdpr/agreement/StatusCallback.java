/*
 * Handles one entry's fetched state. It saves the state as a record to the store, sets it on the
 * entry, then counts down the shared latch so awaitStatuses can finish.
 */
package com.ap.gdpr.agreement;

import java.util.concurrent.CountDownLatch;

final class StatusCallback implements ResultCallback
{
    final ConsentManager manager;
    final ConsentEntry entry;
    final CountDownLatch latch;

    StatusCallback(ConsentManager manager, ConsentEntry entry, CountDownLatch latch)
    {
        this.manager = manager;
        this.entry = entry;
        this.latch = latch;
    }

    @Override
    public final void onResult(int state)
    {
        // Any code other than 1 or 2 is stored as 0, so a result of 5 is recorded as unknown.
        state = (state == 1 || state == 2) ? state : 0;
        ConsentRecord record = new ConsentRecord(entry.getAgreement(), state);
        manager.store.saveRecord(entry.source, record);
        entry.status = record;
        latch.countDown();
    }
}
