/*
 * Records acceptance of the consent on the currently shown page, then advances to the next page.
 */
package com.ap.gdpr.android;

import android.view.View;

/**
 * Handles the 'Agree' button.
 */
final class AgreeClickListener implements View.OnClickListener {

    final OnDialogShowListener owner;

    AgreeClickListener(OnDialogShowListener owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        ConsentPagesView cpv = owner.box.agreementView;
        // The index is -1 before the first page appears and equals pages.length after the last, so
        // a click at those times does nothing.
        if (cpv.currentIndex < 0 || cpv.currentIndex >= cpv.pages.length) {
            return;
        }

        PageEntry entry = cpv.pages[cpv.currentIndex];
        if (entry.owner.consentListener != null) {
            entry.owner.consentListener.onConsentAccepted(entry.consent);
        }
        entry.owner.post(new NextPageTask(entry.owner));
    }
}
