/*
 * Robolectric tests that drive ConsentBox the way a device would. setUp resets the statics, inits
 * ApGdpr with the activity, registers a host source with three agreements and caches geo code 102,
 * so show builds a dialog with no network check. Each test idles the main looper to run posted
 * work and fakes a page load by calling the WebView client's onPageFinished.
 */
package com.ap.gdpr.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.ApGdprTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentBoxTest {

    Activity activity;
    ApGdprTest.HostSource source;

    @Before
    public void setUp() throws Exception {
        ApGdprTest.resetStatics();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApGdpr.init(activity);
        source = new ApGdprTest.HostSource("p", "a", "b", "c");
        ApGdpr.registerAgreement(source);
        // With 102 cached, verification needs no server in these tests.
        geo(102);
    }

    @Test
    public void pagesRecordDecisionsFollowFlagsAndCloseAfterTheLast() {
        ConsentBox box = new ConsentBox(activity);
        box.setAgreeButtonText("Yes");
        box.setDisagreeButtonText("No");
        box.setLaterButtonText("Not now");
        box.setEnableLaterButton(true);
        List<String> events = new ArrayList<>();
        box.setOnShowListener(dialog -> events.add("shown"));
        box.setOnDismissListener(dialog -> events.add("dismissed"));
        box.show();
        // show only starts verification; the dialog exists once idle has run the task posted to
        // the main thread.
        idle();
        Button agree = box.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button disagree = box.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button later = box.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("Yes", "No", "Not now"), Arrays.asList(agree.getText().toString(),
                disagree.getText().toString(), later.getText().toString()));
        // There is one WebView for each of the three unanswered agreements.
        assertEquals(3, box.agreementView.getChildCount());
        // The buttons stay hidden until the current page has loaded.
        assertEquals(View.GONE, agree.getVisibility());

        // Page b will hide Agree; this is checked after the first click moves to it.
        box.agreementView.pages[1].agreeVisible = false;
        finishLoading(box, 0);
        assertEquals(View.VISIBLE, box.agreementView.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, later.getVisibility());

        // Agree records 1 for a and page 1 replaces page 0; Agree is hidden there, where
        // agreeVisible was set false.
        agree.performClick();
        idle();
        assertEquals(1, ApGdpr.getStatusForConsent("p", "a").getState());
        assertEquals(View.GONE, box.agreementView.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, box.agreementView.getChildAt(1).getVisibility());
        assertEquals(View.GONE, agree.getVisibility());

        // Later moves on without a decision: b keeps 0 and recordChange is not called for it.
        later.performClick();
        idle();
        assertEquals(0, ApGdpr.getStatusForConsent("p", "b").getState());
        assertEquals(View.VISIBLE, box.agreementView.getChildAt(2).getVisibility());

        // Disagree on the last page records 2 for c and closes the dialog; only a and c reached
        // recordChange, and the show and dismiss listeners each fired once.
        disagree.performClick();
        idle();
        assertEquals(2, ApGdpr.getStatusForConsent("p", "c").getState());
        assertEquals(2, source.changes.size());
        assertFalse(box.dialog.isShowing());
        assertEquals(Arrays.asList("shown", "dismissed"), events);
    }

    @Test
    public void laterStaysHiddenUnlessEnabled() {
        ConsentBox box = new ConsentBox(activity);
        box.show();
        idle();
        finishLoading(box, 0);
        assertEquals(View.VISIBLE, box.dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // Later stays gone when not enabled, even after the page has loaded.
        assertEquals(View.GONE, box.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void cachedOutsideEuShowsNoDialog() {
        geo(103);
        ConsentBox box = new ConsentBox(activity);
        // With 103 cached, verification returns without calling onSkip, so box.dialog is never
        // assigned.
        box.show();
        idle();
        assertNull(box.dialog);
    }

    private void geo(int code) {
        // Writes the geo code into the same geo_cache that verification reads.
        activity.getSharedPreferences("geo_cache", Context.MODE_PRIVATE).edit().putInt("cv_code", code).commit();
    }

    /** What the WebView does when a page has loaded. */
    private static void finishLoading(ConsentBox box, int page) {
        WebView webView = (WebView) box.agreementView.getChildAt(page);
        // Calls the client directly, as a WebView would after a load; idle then runs the
        // PageFinishedTask it posts.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        idle();
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper, including the dialog build and click
        // handling.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
