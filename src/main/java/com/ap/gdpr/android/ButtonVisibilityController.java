/*
 * Maps each page's button flags onto the dialog's native Agree, Disagree and Later buttons, and
 * hides the whole button bar when all three are gone. NextPageTask calls the three methods in turn
 * for each page. Every call re-checks the bar, so the bar's final state follows the last call.
 */
package com.ap.gdpr.android;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Implements interaction between dialog view and inner views.
 *
 * @see OnButtonVisibilityListener
 */
final class ButtonVisibilityController implements OnButtonVisibilityListener {

    final ConsentBox box;

    ButtonVisibilityController(ConsentBox box) {

        this.box = box;
    }

    @Override
    public final void onAgreeVisibilityChanged(boolean visible) {

        Button positiveButton = box.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateContainerVisibility();
    }

    @Override
    public final void onDisagreeVisibilityChanged(boolean visible) {

        Button negativeButton = box.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateContainerVisibility();
    }

    @Override
    public final void onLaterVisibilityChanged(boolean visible) {

        // When Later is disabled, the neutral button stays GONE as OnDialogShowListener left it,
        // so it never shows.
        if (box.enableLaterButton) {
            Button neutralButton = box.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        updateContainerVisibility();
    }

    private void updateContainerVisibility() {
        Button positiveButton = box.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = box.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralButton = box.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Checking all three keeps the bar visible while any one button is shown.
        if (positiveButton.getVisibility() == View.GONE
                && negativeButton.getVisibility() == View.GONE
                && neutralButton.getVisibility() == View.GONE) {
            // The walk starts from the buttons' parent. For example, if that parent is the sole
            // child of its own parent, the climb goes on and the grandparent is hidden instead.
            setParentVisibility((View) positiveButton.getParent(), View.GONE);
        } else {
            setParentVisibility((View) positiveButton.getParent(), View.VISIBLE);
        }
    }

    // Walks up through single-child parents and applies the visibility to the
    // first view whose parent holds other children as well.
    private static void setParentVisibility(View view, int visibility) {
        View current = view;
        ViewGroup parent;
        do {
            parent = (ViewGroup) current.getParent();
            // Reaching the root without finding a parent with several children leaves every
            // visibility unchanged.
            if (null == parent) {
                return;
            }

            if (parent.getChildCount() != 1) {
                current.setVisibility(visibility);
                return;
            }
            current = parent;
        } while (true);
    }
}
