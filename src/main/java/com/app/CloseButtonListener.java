package com.app;

/**
 * Invoked when the user presses an ad's close button.
 */
public interface CloseButtonListener {
    void onClose();
}
