package com.ap.gdpr.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ap.gdpr.ApGdpr;

import java.util.List;

/**
 * GDPR consent box which is shown over an activity.
 *
 * @see #show()
 */
public final class ConsentBox {

    /**
     * Shared stateless instance. It records each decision through ApGdpr.setUserConsent with the
     * click time.
     */
    public static final OnConsentListener DEFAULT_CONSENT_LISTENER = new DefaultConsentListener();

    Activity activity;
    AlertDialog dialog;
    ConsentPagesView agreementView;
    /**
     * Fetched once, at construction. show() and the dialog use this list, not a fresh one.
     */
    List listOfConsentsForShowing;
    OnButtonVisibilityListener buttonVisibilityListener;
    String agreeButtonText = "Agree";
    String disagreeButtonText = "Disagree";
    String laterButtonText = "Later";
    boolean enableLaterButton = false;

    DialogInterface.OnShowListener dialogInitializer;
    OnCloseListener dialogCloser;
    DialogInterface.OnShowListener onShowListener = null;
    DialogInterface.OnDismissListener onDismissListener = null;
    /**
     * May be set to null. The click handlers then skip the consent callback and only move to the
     * next page.
     */
    OnConsentListener onConsentListener = DEFAULT_CONSENT_LISTENER;

    /**
     * Creates new box.
     *
     * @param host Activity which initiates showing of the box.
     */
    public ConsentBox(Activity host) {

        buttonVisibilityListener = new ButtonVisibilityController(this);
        dialogInitializer = new OnDialogShowListener(this);
        dialogCloser = new DialogCloser(this);

        activity = host;
        listOfConsentsForShowing = ApGdpr.getListOfConsentsForShowing();
    }

    /**
     * Sets new text at agree button.
     *
     * @param text new text. Must not be <code>null</code>
     */
    public final void setAgreeButtonText(String text) {

        if (text == null) {
            throw new IllegalArgumentException("Text shouldn't be as null");
        }
        agreeButtonText = text;
    }

    /**
     * Sets new text at disagree button.
     *
     * @param text new text. Must not be <code>null</code>
     */
    public final void setDisagreeButtonText(String text) {

        if (text == null) {
            throw new IllegalArgumentException("Text shouldn't be as null");
        }
        disagreeButtonText = text;
    }

    /**
     * Sets new text at later button.
     *
     * @param text new text. Must not be <code>null</code>
     */
    public final void setLaterButtonText(String text) {

        if (text == null) {
            throw new IllegalArgumentException("Text shouldn't be as null");
        }
        laterButtonText = text;
    }

    /**
     * Enables "Later" button at consent dialog.
     *
     * @param isEnabled <code>true</code> if you want to show 3rd button with "Later" text
     */
    public final void setEnableLaterButton(boolean isEnabled) {

        enableLaterButton = isEnabled;
    }

    /**
     * Sets real show listener. This method allows you to be aware about window showing;
     * this listener called <strong>after</strong> default one.
     *
     * @param listener your listener
     */
    public final void setOnShowListener(DialogInterface.OnShowListener listener) {

        // Read at the moment the dialog is shown, after the built-in listener has hidden the
        // buttons and attached their handlers.
        this.onShowListener = listener;
    }

    /**
     * Sets real dismiss listener. This method allows you to be aware about window closure.
     *
     * @param listener your listener
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        // ShowDialogTask copies this value into the dialog when it builds it, so a later call has
        // no effect on a dialog that already exists.
        this.onDismissListener = listener;
    }

    /**
     * Sets callback which used for send user decision for consents.
     *
     * @param listener listener
     */
    public final void setOnConsentListener(OnConsentListener listener) {

        // Copied into the pages view when the dialog is built. Later calls do not reach an
        // existing dialog.
        this.onConsentListener = listener;
    }

    /**
     * Shows consent dialog box.
     */
    public final void show() {

        // if we are already show - then do nothing
        if (dialog != null) {
            // dialog is assigned only in ShowDialogTask and nothing here clears it, so a box
            // builds at most one dialog.
            return;
        }

        // if nothing to see here - then do nothing
        if (listOfConsentsForShowing.size() == 0) {
            return;
        }

        // The dialog is built only when ApGdpr calls onSkip on this callback. That call moves the
        // work to the main thread.
        ApGdpr.verifyConsentBoxRequired(new ConsentRequestCallback(this));
    }
}
