/*
 * Public static entry point that keeps one ConsentManager, created by init, and works on its list
 * of ConsentEntry objects. Callers register each AgreementSource, which adds one entry per
 * agreement not already present, with its stored status. They then refresh statuses from the
 * sources, read or list them, and record user choices, which go to both the store and the source.
 * verifyConsentBoxRequired uses the geo cache to decide whether the host's onSkip runs. Every
 * public method except init throws unless init ran first.
 */
package com.ap.gdpr;

import android.content.Context;

import com.ap.gdpr.agreement.Agreement;
import com.ap.gdpr.agreement.AgreementSource;
import com.ap.gdpr.agreement.ConsentBoxCallback;
import com.ap.gdpr.agreement.ConsentEntry;
import com.ap.gdpr.agreement.ConsentHost;
import com.ap.gdpr.agreement.ConsentItem;
import com.ap.gdpr.agreement.ConsentManager;
import com.ap.gdpr.agreement.ConsentRecord;
import com.ap.gdpr.agreement.ConsentStatus;
import com.ap.gdpr.android.CountryDetector;
import com.ap.gdpr.android.CountryDetectorHolder;
import com.ap.gdpr.android.ConsentCache;
import com.ap.gdpr.android.GeoCache;
import com.ap.gdpr.android.GeoCheckCallback;
import com.ap.gdpr.android.GeoCheckThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ApGdpr
{
    /** Core class of gdpr library. See {@link ConsentManager} for details */
    private static ConsentManager gdprInternal;


    /**
     * Initialize GDPR. This is must have call for successful handling gdpr consent things
     * @param context     any valid (non-null) Context instance
     */
    public static void init(Context context)
    {
        // Only the first call builds the manager; contexts passed to later calls are ignored.
        if (gdprInternal == null) {
            gdprInternal = makeGdprInstance(context);
        }
    }

    /**
     * Returns a raw List holding only entries whose state is 0, so entries already answered with 1
     * or 2 are left out.
     */
    public static List getListOfConsentsForShowing()
    {
        ConsentManager gdpr = getGdprInternalInstance();
        List<ConsentEntry> ret = new ArrayList<>();
        for (ConsentEntry consent : gdpr.consents) {
            if (consent.status.getState() == 0) {
                ret.add(consent);
            }
        }
        return ret;
    }

    /**
     * Accepts only ConsentEntry items, the type registerAgreement creates; any other ConsentItem
     * throws IllegalArgumentException.
     */
    public static void setUserConsent(ConsentItem consent, long timestamp, boolean flag)
    {
        ConsentManager gdpr = getGdprInternalInstance();
        if (!(consent instanceof ConsentEntry)) {
            throw new IllegalArgumentException();
        }
        ConsentEntry entry = (ConsentEntry) consent;

        // Maps the flag to the state codes: true gives 1 and false gives 2.
        ConsentRecord status = new ConsentRecord(consent.getAgreement(), flag ? 1 : 2);
        // The store is written first, then the in-memory entry, then the source is told. A later
        // findRecord therefore returns this record even if the source's upload fails.
        gdpr.store.saveRecord(entry.source, status);
        entry.status = status;

        entry.source.recordChange(consent.getAgreement(), timestamp, flag);
    }

    /**
     * Register {@code AgreementSource}
     * @param source  instance of created and initialized agreement source
     */
    public static ConsentStatus[] registerAgreement(AgreementSource source)
    {
        ConsentManager gdpr = getGdprInternalInstance();
        Agreement[] agreements = source.getAgreements();
        List<ConsentStatus> ret = new ArrayList<ConsentStatus>();
        for (Agreement item : agreements) {
            // Entries are matched by source id and agreement id, so registering the same source
            // twice adds nothing. The second call returns an empty array.
            if (!gdpr.hasConsent(source, item)) {
                ConsentStatus status = gdpr.store.findRecord(source, item);
                gdpr.consents.add(new ConsentEntry(source, item, status));
                ret.add(status);
            }
        }
        // The array holds stored statuses only for agreements added by this call, in the source's
        // order.
        return ret.toArray(new ConsentStatus[0]);
    }

    public static void unregisterAgreement(AgreementSource source)
    {
        ConsentManager gdpr = getGdprInternalInstance();
        // Matches by source id, so any entry from a source with the same id is removed, not only
        // entries from this instance.
        for (int i = 0; i < gdpr.consents.size(); i++) {
            if (gdpr.consents.get(i).source.getId().equals(source.getId())) {
                // Decrementing after removal makes the loop recheck the same index. For example,
                // with matches at 0 and 1, removing index 0 shifts the second match to 0, and it
                // is checked next.
                gdpr.consents.remove(i--);
            }
        }
    }

    /**
     * Fetches the statuses of all registered consents from their sources,
     * waiting at most 5 seconds.
     */
    public static void fetchRemoteStatuses()
    {
        try {
            ConsentManager gdpr = getGdprInternalInstance();
            // Passing a copy keeps awaitStatuses iterating a fixed list even if entries are
            // registered meanwhile. The TimeUnit is SECONDS because awaitStatuses waits 5 of the
            // given unit.
            gdpr.awaitStatuses(new ArrayList<>(gdpr.consents), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // statuses not received in time are left unchanged
        }
    }


    /**
     * Returns the status of the first entry matching both ids, or null when none is registered.
     */
    public static ConsentStatus getStatusForConsent(String providerId, String consentId)
    {
        ConsentManager gdpr = getGdprInternalInstance();
        for (ConsentEntry entry : gdpr.consents) {
            if (entry.source.getId().equals(providerId) &&
                    entry.agreement.getId().equals(consentId)) {
                return entry.status;
            }
        }
        return null;
    }

    /**
     * Verify, is GDPR ConsentBox dialog need to show
     *
     * @param host  object representing consent host, with callback on user action performed
     */
    public static void verifyConsentBoxRequired(ConsentHost host)
    {
        ConsentManager gdpr = getGdprInternalInstance();
        // Without a host or geo cache it returns without calling the host at all.
        if (host == null || gdpr.geoCache == null) {
            return;
        }
        // A stored 102 calls onSkip at once and 103 returns silently; neither case starts a geo
        // check.
        if (gdpr.geoCache.getStatus() == 102) {
            host.onSkip();
            return;
        } else if (gdpr.geoCache.getStatus() == 103) {
            return;
        }
        CountryDetector detector = CountryDetectorHolder.DETECTOR;
        Context context = host.getContext();
        GeoCheckCallback callback = new ConsentBoxCallback(gdpr, host);
        if (gdpr.geoCache != null) {
            if (gdpr.geoCache.getStatus() == 102) {
                callback.onGeoResult(102);
                return;
            }
            if (gdpr.geoCache.getStatus() == 103) {
                callback.onGeoResult(103);
                return;
            }
        }
        // Reached only when the cached status is neither 102 nor 103. A GeoCheckThread is started
        // with the detector, the host's context, the callback and the cache.
        new GeoCheckThread(detector, context, callback, gdpr.geoCache).start();
    }


    private static ConsentManager getGdprInternalInstance()
    {
        // A NullPointerException with this message is thrown to every public method except init
        // when init has not run.
        if (gdprInternal == null) {
            throw new NullPointerException("Sampleads GDPR class hasn't initialized yet. Call " +
                            ApGdpr.class.getCanonicalName() +
                            ".init(context) method first");
        }
        return gdprInternal;
    }

    /**
     * The manager persists consent records in a ConsentCache and the geo result in a GeoCache,
     * both built from the context.
     */
    private static ConsentManager makeGdprInstance(Context context)
    {
        return new ConsentManager(
            new ConsentCache(context),
            new GeoCache(context)
        );
    }
}
