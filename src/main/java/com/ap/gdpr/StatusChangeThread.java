package com.ap.gdpr;

import com.app.ApSdk;

import java.io.IOException;
import java.util.Locale;

/**
 * Sends one recorded change to the server away from the caller's thread.
 */
final class StatusChangeThread extends Thread
{
    final RemoteAgreementSource owner;
    final String agreementId;
    final long timestamp;
    final boolean flag;

    StatusChangeThread(RemoteAgreementSource owner, String id, long timestamp, boolean flag)
    {
        this.owner = owner;
        agreementId = id;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        String url = String.format(Locale.US, "https://%s/consent/status/change?userId=%s&appId=%s&consentId=%s&timestamp=%d&flag=%b",
                "gdpr.sampleads.example", owner.userId, ApSdk.getAppId(), agreementId, timestamp, flag);
        // One send at a time, and none for a change that a newer one has replaced, so the server
        // gets the changes in the order they were recorded.
        synchronized (StatusChangeThread.class) {
            if (!isLatest())
                return;
            try {
                RemoteAgreementSource.download(url);
                // Reached only when the request returned 200, so a failed send leaves the change
                // pending; so does a newer change recorded meanwhile.
                synchronized (owner) {
                    if (isLatest())
                        owner.prefs.edit().putBoolean("agreement_server_state", true).apply();
                }
            } catch (IOException e) {
                // the change stays pending and is resent on next start
            }
        }
    }

    /** Whether this is still the last change recorded in the owner's prefs. */
    private boolean isLatest()
    {
        return agreementId.equals(owner.prefs.getString("agreement_type", null))
                && timestamp == owner.prefs.getLong("agreement_timestamp", 0)
                && flag == owner.prefs.getBoolean("agreement_state", false);
    }
}
