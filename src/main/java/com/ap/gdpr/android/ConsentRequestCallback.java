/*
 * Receives the outcome of ApGdpr.verifyConsentBoxRequired for one box and supplies the box's
 * activity as context.
 */
package com.ap.gdpr.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ap.gdpr.agreement.ConsentHost;

/**
 * Callback which shows the consent dialog on the main thread.
 */
final class ConsentRequestCallback implements ConsentHost {

    final ConsentBox box;

    ConsentRequestCallback(ConsentBox box) {

        this.box = box;
    }

    @Override
    public final void onSkip() {

        // Posting to the main looper runs ShowDialogTask on the UI thread, whatever thread calls
        // onSkip.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowDialogTask(this));
    }

    @Override
    public final Context getContext() {
        return box.activity;
    }
}
