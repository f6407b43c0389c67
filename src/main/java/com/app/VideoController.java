/*
 * Ties a video creative to the VideoAdLayout that shows it; the caller decides which layout
 * subclass that is.
 */
package com.app;

/**
 * Controller of a video creative.
 */
public final class VideoController extends AdController {
    final VideoAdLayout view;
    final VideoCreative creative;

    public VideoController(AdLayout adLayout, VideoAdLayout view, VideoCreative creative, AdCallback adCallback) {
        super(adLayout, adCallback);
        this.view = view;
        this.creative = creative;
    }
}
