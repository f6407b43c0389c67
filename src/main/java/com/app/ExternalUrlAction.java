package com.app;

/**
 * Opens a URL outside the app, type 3.
 */
public final class ExternalUrlAction extends ClickAction {
    public final String url;

    public ExternalUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final int getType() {
        return 3;
    }
}
