/*
 * Runs when the dialog appears. It hides all three native buttons until NextPageTask reveals them
 * per page, then hands the event to the host's listener.
 */
package com.ap.gdpr.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Hides the dialog buttons and attaches their click handlers when the dialog is shown.
 */
final class OnDialogShowListener implements DialogInterface.OnShowListener {

    final ConsentBox box;

    OnDialogShowListener(ConsentBox box) {

        this.box = box;
    }

    @Override
    public final void onShow(DialogInterface dialog) {

        // The buttons are only available once the dialog is shown, which is why this setup happens
        // here.
        Button positiveButton = box.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = box.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralButton = box.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        // Setting the button's own click listener replaces AlertDialog's handler, so a click does
        // not dismiss the dialog.
        positiveButton.setOnClickListener(new AgreeClickListener(this));
        negativeButton.setOnClickListener(new DisagreeClickListener(this));
        neutralButton.setOnClickListener(new LaterClickListener(this));
        if (box.onShowListener != null) {
            box.onShowListener.onShow(dialog);
        }
    }
}
