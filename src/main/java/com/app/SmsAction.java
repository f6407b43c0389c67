package com.app;

/**
 * Opens an SMS to an address with a body, type 1.
 */
public final class SmsAction extends ClickAction {
    public final String address;
    public final String body;

    public SmsAction(String address, String body) {
        this.address = address;
        this.body = body;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
