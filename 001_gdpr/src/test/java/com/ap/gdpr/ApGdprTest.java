package com.ap.gdpr;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ap.gdpr.agreement.Agreement;
import com.ap.gdpr.agreement.AgreementSource;
import com.ap.gdpr.agreement.ConsentStatus;
import com.ap.gdpr.agreement.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApGdprTest {

    /** A host app's own source: fixed agreements, recorded changes and a fixed remote answer. */
    static class HostSource implements AgreementSource {
        final String id;
        final Agreement[] agreements;
        final List<String> changes = new ArrayList<>();
        int remoteState = -1;

        HostSource(String id, String... agreementIds) {
            this.id = id;
            agreements = new Agreement[agreementIds.length];
            for (int i = 0; i < agreementIds.length; i++) {
                agreements[i] = new ServerAgreement(agreementIds[i], "https://host.example/" + agreementIds[i]);
            }
        }

        @Override public Agreement[] getAgreements() { return agreements; }
        @Override public void recordChange(Agreement agreement, long timestamp, boolean state) {
            changes.add(agreement.getId() + "@" + timestamp + "=" + state);
        }
        @Override public String getId() { return id; }
        @Override public void fetchStatus(Agreement agreement, ResultCallback callback) {
            if (remoteState >= 0) callback.onResult(remoteState);
        }
    }

    Context context;

    /** Static state outlives a test under Robolectric: each test starts before init. */
    static void resetGdpr() throws Exception {
        Field field = ApGdpr.class.getDeclaredField("gdprInternal");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetGdpr();
        context = RuntimeEnvironment.getApplication();
        ApGdpr.init(context);
    }

    @Test
    public void registerTakesCachedStatusesSkipsHeldPairsAndListsUnasked() {
        context.getSharedPreferences("gdpr_cache", Context.MODE_PRIVATE).edit().putInt("p-b", 1).commit();

        ConsentStatus[] statuses = ApGdpr.registerAgreement(new HostSource("p", "a", "b"));
        assertEquals(2, statuses.length);
        assertEquals(0, statuses[0].getState());
        assertEquals(1, statuses[1].getState());
        // an equal source id and agreement id is held already; only "c" is new
        assertEquals(1, ApGdpr.registerAgreement(new HostSource("p", "b", "c")).length);

        List<?> toAsk = ApGdpr.getListOfConsentsForShowing();
        assertEquals(2, toAsk.size());
        assertEquals("a", ((com.ap.gdpr.agreement.ConsentItem) toAsk.get(0)).getAgreement().getId());
    }
}
