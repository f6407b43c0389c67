/*
 * Pairs a rich media creative with its view, passing the layout and callback up to the
 * AdController base.
 */
package com.app;

/**
 * Controller of a rich media creative.
 */
public final class RichMediaController extends AdController {
    final RichMediaView view;
    final RichMediaCreative creative;

    public RichMediaController(AdLayout adLayout, RichMediaView view, RichMediaCreative creative, AdCallback adCallback) {
        super(adLayout, adCallback);
        this.view = view;
        this.creative = creative;
    }
}
