package com.app;

/**
 * Playback parameters of a video creative; type 0 is shown by VideoAdView, any other by
 * VideoPlayerView.
 */
public final class VideoParams {
    public int type;
}
