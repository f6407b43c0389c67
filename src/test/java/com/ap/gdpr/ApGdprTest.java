/*
 * Robolectric tests of ApGdpr's registry, consent storage and remote status fetch, of the built-in
 * remote source's uploads, and of the geo check, run against a local StubServer. setUp clears the
 * static holders by reflection, seeds ANDROID_ID and the SDK ids, then calls ApGdpr.init. The
 * tests check results through the SharedPreferences files gdpr_cache, keyed sourceId-agreementId,
 * and geo_cache, keyed cv_code. Background work started by the code under test, StatusChangeThread
 * and GeoCheckThread, is joined through awaitThreads before any assertion reads its result.
 */
package com.ap.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ap.gdpr.agreement.Agreement;
import com.ap.gdpr.agreement.AgreementSource;
import com.ap.gdpr.agreement.ConsentHost;
import com.ap.gdpr.agreement.ConsentItem;
import com.ap.gdpr.agreement.ConsentStatus;
import com.ap.gdpr.agreement.ResultCallback;
import com.ap.gdpr.android.ConsentBox;
import com.ap.gdpr.android.CountryDetectorHolder;
import com.ap.gdpr.android.GeoCache;
import com.ap.gdpr.android.GeoCheckThread;
import com.app.ApSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/**
 * Runs on the JVM with Robolectric, so SharedPreferences, Settings.Secure, the telephony service
 * and the main Looper are all simulated in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class ApGdprTest {

    /** A host app's own source: fixed agreements, recorded changes and a fixed remote answer. */
    public static class HostSource implements AgreementSource {
        final String id;
        final Agreement[] agreements;
        public final List<String> changes = new ArrayList<>();
        /**
         * At -1 fetchStatus never calls back, and the remote-fetch test uses that for a silent
         * source; any value of 0 or above is passed to the callback at once.
         */
        int remoteState = -1;

        public HostSource(String id, String... agreementIds) {
            this.id = id;
            agreements = new Agreement[agreementIds.length];
            for (int i = 0; i < agreementIds.length; i++) {
                // Each URL is built from its agreement id, and that id is what registration and
                // status lookups match on.
                agreements[i] = new ServerAgreement(agreementIds[i], "https://host.example/" + agreementIds[i]);
            }
        }

        @Override public Agreement[] getAgreements() { return agreements; }
        @Override public void recordChange(Agreement agreement, long timestamp, boolean state) {
            // Stored as id@timestamp=state, for example a@42=true, so a test can compare the exact
            // calls in order.
            changes.add(agreement.getId() + "@" + timestamp + "=" + state);
        }
        @Override public String getId() { return id; }
        @Override public void fetchStatus(Agreement agreement, ResultCallback callback) {
            if (remoteState >= 0) callback.onResult(remoteState);
        }
    }

    static class Host implements ConsentHost {
        int skips;
        /**
         * Counts how often verification asked for the box; synchronized because the call can come
         * from a thread other than the test's.
         */
        @Override public synchronized void onSkip() { skips++; }
        /**
         * Hands verification the same application context the tests use to seed geo_cache.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    /** Static state outlives a test under Robolectric: each test starts before init. */
    public static void resetStatics() throws Exception {
        // Setting both fields to null returns ApGdpr to its state before init, which
        // callsBeforeInitThrowNullPointerException depends on.
        Field[] fields = {ApGdpr.class.getDeclaredField("gdprInternal"), ApAgreement.class.getDeclaredField("agreement")};
        for (Field field : fields) {
            // setAccessible lets reflection write these fields whatever their access modifiers
            // are.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Waits until no thread of this type runs. */
    static void awaitThreads(Class<? extends Thread> type) throws InterruptedException {
        // Takes one snapshot of the live threads; a matching thread started after the snapshot is
        // not waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // join gives up after 40 s per thread without throwing, so a hung thread shows up as a
            // failed assertion rather than a hanging test.
            if (type.isInstance(thread)) thread.join(40000);
        }
    }

    Context context;
    SharedPreferences geoPrefs;
    StubServer stub;

    @Before
    public void setUp() throws Exception {
        resetStatics();
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives any code that reads the device id a known value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        geoPrefs = context.getSharedPreferences("geo_cache", Context.MODE_PRIVATE);
        // The built-in source reads this app id: its agreement URL carries appId=app-7 and the key
        // the consent server records contains /app-7/.
        ApSdk.init("app-7", "key-7");
        ApGdpr.init(context);
    }

    @After
    public void tearDown() {
        // stub is set only by tests that start a server; stopping it here keeps it from outliving
        // the test.
        if (stub != null) stub.stop();
    }

    @Test
    public void registerTakesCachedStatusesSkipsHeldPairsAndListsUnasked() {
        // Seeds a cached state of 1 for source p, agreement b, under the key p-b, which
        // registration must pick up instead of 0.
        context.getSharedPreferences("gdpr_cache", Context.MODE_PRIVATE).edit().putInt("p-b", 1).commit();

        // Registering a and b returns one status each: a has no cache entry and gets 0, while b
        // takes the cached 1.
        ConsentStatus[] statuses = ApGdpr.registerAgreement(new HostSource("p", "a", "b"));
        assertEquals(2, statuses.length);
        assertEquals(0, statuses[0].getState());
        assertEquals(1, statuses[1].getState());
        // an equal source id and agreement id is held already; only "c" is new
        assertEquals(1, ApGdpr.registerAgreement(new HostSource("p", "b", "c")).length);

        // a and c are listed in registration order; b is left out because it already holds a
        // decision.
        List<?> toAsk = ApGdpr.getListOfConsentsForShowing();
        assertEquals(2, toAsk.size());
        assertEquals("a", ((ConsentItem) toAsk.get(0)).getAgreement().getId());
        assertEquals("c", ((ConsentItem) toAsk.get(1)).getAgreement().getId());
    }

    @Test
    public void setUserConsentSavesEverywhereAndRefusesItemsNotRegistered() {
        HostSource source = new HostSource("p", "a", "b");
        ApGdpr.registerAgreement(source);
        ConsentItem a = (ConsentItem) ApGdpr.getListOfConsentsForShowing().get(0);
        ConsentItem b = (ConsentItem) ApGdpr.getListOfConsentsForShowing().get(1);

        // Agree maps to state 1 and disagree to 2, and each is stored in memory, in gdpr_cache and
        // through the source's recordChange with the given time.
        ApGdpr.setUserConsent(a, 42L, true);
        ApGdpr.setUserConsent(b, 43L, false);
        assertEquals(1, ApGdpr.getStatusForConsent("p", "a").getState());
        assertEquals(2, ApGdpr.getStatusForConsent("p", "b").getState());
        SharedPreferences cache = context.getSharedPreferences("gdpr_cache", Context.MODE_PRIVATE);
        assertEquals(1, cache.getInt("p-a", 0));
        assertEquals(2, cache.getInt("p-b", 0));
        assertEquals(Arrays.asList("a@42=true", "b@43=false"), source.changes);

        try {
            // An item not handed out by ApGdpr is refused even when it returns a registered
            // agreement; changes staying at 2 shows nothing was recorded.
            ApGdpr.setUserConsent(() -> a.getAgreement(), 44L, true);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(2, source.changes.size());
        }
    }

    @Test
    public void getStatusForConsentMatchesBothIds() {
        ApGdpr.registerAgreement(new HostSource("p", "a"));
        // A lookup needs both ids to match: the right agreement id under another source id also
        // gives null.
        assertEquals("a", ApGdpr.getStatusForConsent("p", "a").getAgreement().getId());
        assertNull(ApGdpr.getStatusForConsent("p", "b"));
        assertNull(ApGdpr.getStatusForConsent("q", "a"));
    }

    @Test
    public void unregisterRemovesEveryEntryWithThatSourceId() {
        ApGdpr.registerAgreement(new HostSource("p", "a", "b"));
        ApGdpr.registerAgreement(new HostSource("q", "c"));
        // Unregistering goes by source id alone: a fresh HostSource p with no agreements still
        // removes a and b, while q's entry stays.
        ApGdpr.unregisterAgreement(new HostSource("p"));
        assertNull(ApGdpr.getStatusForConsent("p", "a"));
        assertNull(ApGdpr.getStatusForConsent("p", "b"));
        assertNotNull(ApGdpr.getStatusForConsent("q", "c"));
    }

    @Test
    public void callsBeforeInitThrowNullPointerException() throws Exception {
        // setUp has already reset and then called init; this second reset undoes init, so both
        // calls below meet an uninitialised ApGdpr.
        resetStatics();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ConsentBox constructor calls getListOfConsentsForShowing, so it fails the same way
        // before init.
        for (Runnable call : new Runnable[] {ApGdpr::getListOfConsentsForShowing, () -> new ConsentBox(activity)}) {
            try {
                call.run();
                fail();
            } catch (NullPointerException expected) {
            }
        }
    }

    @Test(timeout = 30000)
    public void fetchRemoteStatusesStoresAnswersAndGivesUpOnSilentSourcesAfterFiveSeconds() throws Exception {
        stub = StubServer.start();
        AgreementSource remote = ApAgreement.getAgreement(context);
        Agreement agreement = remote.getAgreements()[0];
        ApGdpr.registerAgreement(remote);
        // remoteState is left at -1, so this source never answers fetchStatus.
        ApGdpr.registerAgreement(new HostSource("silent", "x"));
        // a decision that reached the consent server but not this entry
        remote.recordChange(agreement, 1L, true);
        // Waits for the upload that recordChange started, so the server already holds the decision
        // when the fetch runs.
        awaitThreads(StatusChangeThread.class);

        long start = System.currentTimeMillis();
        // With one silent source, the fetch returns only after about five seconds, so the measured
        // wait must lie between 4.9 s and 15 s.
        ApGdpr.fetchRemoteStatuses();
        long waited = System.currentTimeMillis() - start;
        assertTrue(waited >= 4900 && waited < 15000);
        // The server's agree answer becomes state 1 both in memory and in gdpr_cache under
        // sourceId-agreementId.
        assertEquals(1, ApGdpr.getStatusForConsent(remote.getId(), agreement.getId()).getState());
        assertEquals(1, context.getSharedPreferences("gdpr_cache", Context.MODE_PRIVATE)
                .getInt(remote.getId() + "-" + agreement.getId(), 0));
        // The silent source's entry keeps its initial 0.
        assertEquals(0, ApGdpr.getStatusForConsent("silent", "x").getState());
    }

    @Test
    public void builtInSourceCarriesAppIdSendsChangesAndReadsServerAgree() throws Exception {
        stub = StubServer.start();
        // The cast exposes the built-in source's prefs and userId, which the assertions below
        // read.
        RemoteAgreementSource source = (RemoteAgreementSource) ApAgreement.getAgreement(context);
        Agreement[] agreements = source.getAgreements();
        assertEquals(1, agreements.length);
        assertTrue(agreements[0].getUrl().contains("appId=app-7"));

        int[] state = {-1};
        // state[0] is read right after the call, so fetchStatus must answer before it returns;
        // with nothing on the server yet the answer is 0.
        source.fetchStatus(agreements[0], result -> state[0] = result);
        assertEquals(0, state[0]);

        // The change is uploaded on a StatusChangeThread; once that ends, agreement_server_state
        // is true and the server holds userId/app-7/agreementId mapped to false.
        source.recordChange(agreements[0], 5L, false);
        awaitThreads(StatusChangeThread.class);
        assertTrue(source.prefs.getBoolean("agreement_server_state", false));
        assertEquals(Collections.singletonMap(source.userId + "/app-7/" + agreements[0].getId(), false),
                stub.consent.recorded());
        source.fetchStatus(agreements[0], result -> state[0] = result);
        // The stored false comes back as 2, the same code a disagree gets in ApGdpr.
        assertEquals(2, state[0]);
    }

    @Test
    public void changeNotTakenStaysPendingAndIsResentByTheNextSource() throws Exception {
        // With no server running, both uploads fail, so agreement_server_state stays false as
        // checked below.
        StubServer.start().stop();
        RemoteAgreementSource first = new RemoteAgreementSource(context);
        Agreement agreement = first.getAgreements()[0];
        // Two changes for one agreement: 10L with false is the newer one.
        first.recordChange(agreement, 9L, true);
        first.recordChange(agreement, 10L, false);
        awaitThreads(StatusChangeThread.class);
        assertFalse(first.prefs.getBoolean("agreement_server_state", true));

        stub = StubServer.start();
        // the older change's upload, late: the newer one stays pending, and only it is sent
        new StatusChangeThread(first, agreement.getId(), 9L, true).run();
        assertFalse(first.prefs.getBoolean("agreement_server_state", true));
        assertTrue(stub.consent.recorded().isEmpty());
        // Only constructing a new source sends the pending change again, on its own
        // StatusChangeThread.
        new RemoteAgreementSource(context);
        awaitThreads(StatusChangeThread.class);
        assertTrue(first.prefs.getBoolean("agreement_server_state", false));
        // The server holds false, the newer of the two changes, not the older true.
        assertEquals(Boolean.FALSE, stub.consent.recorded().get(first.userId + "/app-7/" + agreement.getId()));
    }

    @Test
    public void cachedGeoResultDecidesWithoutACheck() throws Exception {
        stub = StubServer.start();
        // The geo page would say de, but the cached code decides: 102 gives one skip and 103 none,
        // so the count must be exactly 1.
        stub.geo.country = "de";
        Host host = new Host();
        geoPrefs.edit().putInt("cv_code", 102).commit();
        ApGdpr.verifyConsentBoxRequired(host);
        geoPrefs.edit().putInt("cv_code", 103).commit();
        ApGdpr.verifyConsentBoxRequired(host);
        // Joined in case a check had started, so any skip it made is counted before the assertion.
        awaitThreads(GeoCheckThread.class);
        assertEquals(1, host.skips);
    }

    @Test
    public void geoCheckUsesPageCodeThenSimOrNetworkCountry() throws Exception {
        stub = StubServer.start();
        // The Robolectric shadow lets the test set the SIM country, the network country and the
        // phone type.
        ShadowTelephonyManager phone = shadowOf(context.getSystemService(TelephonyManager.class));
        Host host = new Host();

        stub.geo.country = "de";
        // The page's de alone gives 102.
        assertEquals(102, check(host));
        stub.geo.country = "us";
        phone.setSimCountryIso("fr");
        // The page says us, but a French SIM still gives 102; each EU result adds one skip, two so
        // far.
        assertEquals(102, check(host));
        assertEquals(2, host.skips);
        // no page code, and a CDMA phone's network country is not read
        stub.geo.country = null;
        phone.setSimCountryIso("us");
        phone.setNetworkCountryIso("fr");
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // Neither source gives an EU country, so 103 is cached and onSkip is not called, leaving
        // skips at 2.
        assertEquals(103, check(host));
        assertEquals(2, host.skips);
    }

    @Test
    public void failedGeoCheckGives101CallsNoSkipAndCachesNothing() throws Exception {
        // Nothing listens any more, so the geo request fails.
        StubServer.start().stop();
        int[] result = {0};
        // Built by hand so the result code can be caught through the callback.
        GeoCheckThread thread = new GeoCheckThread(CountryDetectorHolder.DETECTOR, context,
                code -> result[0] = code, new GeoCache(context));
        thread.start();
        // join also makes the callback's write to result visible to this thread.
        thread.join();
        assertEquals(101, result[0]);

        Host host = new Host();
        // Through verification, the failed 101 neither calls onSkip nor is written to geo_cache.
        ApGdpr.verifyConsentBoxRequired(host);
        awaitThreads(GeoCheckThread.class);
        assertEquals(0, host.skips);
        assertFalse(geoPrefs.contains("cv_code"));
    }

    /**
     * Clears geo_cache so a fresh check must run, waits for it, then reads the cached code, with
     * 101 as the default when nothing was stored.
     */
    private int check(Host host) throws InterruptedException {
        geoPrefs.edit().clear().commit();
        ApGdpr.verifyConsentBoxRequired(host);
        awaitThreads(GeoCheckThread.class);
        return geoPrefs.getInt("cv_code", 101);
    }
}
