/*
 * Records refusal of the consent on the currently shown page, then moves to the next page the same
 * way Agree does.
 */
package com.ap.gdpr.android;

import android.view.View;

/**
 * Handles the 'Disagree' button.
 */
final class DisagreeClickListener implements View.OnClickListener {

    final OnDialogShowListener owner;

    DisagreeClickListener(OnDialogShowListener owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        ConsentPagesView cpv = owner.box.agreementView;
        // Outside 0..pages.length-1 no page is shown, so the click is ignored.
        if(cpv.currentIndex < 0 || cpv.currentIndex >= cpv.pages.length) {
            return;
        }

        PageEntry entry = cpv.pages[cpv.currentIndex];
        if (entry.owner.consentListener != null) {
            entry.owner.consentListener.onConsentDeclined(entry.consent);
        }
        // just proceed to next item in list
        entry.owner.post(new NextPageTask(entry.owner));
    }
}
