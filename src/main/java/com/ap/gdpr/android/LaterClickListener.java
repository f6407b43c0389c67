/*
 * Skips to the next consent page without reporting any decision to the consent listener.
 */
package com.ap.gdpr.android;

import android.view.View;

/**
 * Handles the 'Later' button.
 */
final class LaterClickListener implements View.OnClickListener {

    final OnDialogShowListener owner;

    LaterClickListener(OnDialogShowListener owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        ConsentPagesView cpv = owner.box.agreementView;
        // Same guard as Agree and Disagree: when no page is shown, the click does nothing.
        if (cpv.currentIndex < 0 || cpv.currentIndex >= cpv.pages.length) {
            return;
        }

        PageEntry entry = cpv.pages[cpv.currentIndex];
        entry.owner.post(new NextPageTask(entry.owner));
    }
}
