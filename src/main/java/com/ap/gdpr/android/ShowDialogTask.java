/*
 * Runs on the main thread via ConsentRequestCallback. Assigning box.dialog also makes later
 * ConsentBox.show calls return early.
 */
package com.ap.gdpr.android;

import android.app.AlertDialog;

/**
 * Builds and shows the consent dialog.
 */
final class ShowDialogTask implements Runnable {

    final ConsentRequestCallback callback;

    ShowDialogTask(ConsentRequestCallback callback) {

        this.callback = callback;
    }

    @Override
    public final void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(callback.box.activity);
        callback.box.agreementView = new ConsentPagesView(callback.box.activity, callback.box.listOfConsentsForShowing);
        callback.box.agreementView.setOnConsentListener(callback.box.onConsentListener);
        // Null button listeners still create the buttons; their real handlers are attached in
        // OnDialogShowListener.onShow.
        builder.setView(callback.box.agreementView)
                .setPositiveButton(callback.box.agreeButtonText, null)
                .setNegativeButton(callback.box.disagreeButtonText, null)
                .setNeutralButton(callback.box.laterButtonText, null);
        // The dialog must be stored before show(), because the show listener reads box.dialog to
        // reach the buttons.
        callback.box.dialog = builder.create();
        callback.box.agreementView.setOnNativeButtonVisibilityChangeListener(callback.box.buttonVisibilityListener);
        callback.box.agreementView.setOnCloseWindowListener(callback.box.dialogCloser);

        callback.box.dialog.setOnShowListener(callback.box.dialogInitializer);
        // The host's dismiss listener, possibly null, is attached directly. The host's show
        // listener instead runs from inside dialogInitializer.
        callback.box.dialog.setOnDismissListener(callback.box.onDismissListener);
        callback.box.dialog.show();
    }
}
