package com.app;

/**
 * Opens the dialer with a phone number, type 2.
 */
public final class DialAction extends ClickAction {
    public final String phone;

    public DialAction(String phone) {
        this.phone = phone;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
