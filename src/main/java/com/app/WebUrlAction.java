/*
 * Click action holding a web page URL; its type 0 sets it apart from the dial, SMS and external
 * URL actions.
 */
package com.app;

/**
 * Opens a web page, type 0.
 */
public final class WebUrlAction extends ClickAction {
    public final String url;

    public WebUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final int getType() {
        return 0;
    }
}
