/*
 * Dismisses the box's dialog when NextPageTask runs past the last page, which also fires the
 * host's dismiss listener.
 */
package com.ap.gdpr.android;

/**
 * Dismisses the consent dialog.
 */
final class DialogCloser implements OnCloseListener {

    final ConsentBox box;

    DialogCloser(ConsentBox box) {
        this.box = box;
    }

    @Override
    public final void closeWindow() {
        box.dialog.dismiss();
    }
}
