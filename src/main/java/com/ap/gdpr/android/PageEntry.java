package com.ap.gdpr.android;

import com.ap.gdpr.agreement.ConsentItem;

/**
 * A consent page with the visibility of its native buttons.
 */
final class PageEntry {

    /**
     * Click handlers reach the view's listeners through this reference.
     */
    final ConsentPagesView owner;
    ConsentItem consent;
    boolean agreeVisible;
    boolean disagreeVisible;
    boolean laterVisible;

    PageEntry(ConsentPagesView owner, ConsentItem consent) {

        this.owner = owner;
        this.consent = consent;
        // All flags start true, so every page shows all native buttons unless a flag is changed.
        this.agreeVisible = true;
        this.disagreeVisible = true;
        this.laterVisible = true;
    }
}
