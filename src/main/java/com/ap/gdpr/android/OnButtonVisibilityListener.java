package com.ap.gdpr.android;

/**
 * Listener for visibility changes of the native dialog buttons.
 */
public interface OnButtonVisibilityListener {

    /**
     * Called from {@link NextPageTask#run()} to change 'Agree' button's appearance for native dialog.
     *
     * @param visible new state for button
     */
    void onAgreeVisibilityChanged(boolean visible);

    /**
     * Called from {@link NextPageTask#run()} to change 'Disagree' button's appearance for native dialog.
     *
     * @param visible new state for button
     */
    void onDisagreeVisibilityChanged(boolean visible);

    /**
     * Called from {@link NextPageTask#run()} to change 'Later' button's appearance for native dialog.
     *
     * @param visible new state for button
     */
    void onLaterVisibilityChanged(boolean visible);
}
