/*
 * Video creative carrying its playback parameters; getVideoParams returns the reference given to
 * the constructor, unchecked, so a null passed in stays null.
 */
package com.app;

/**
 * Video creative, type id 2.
 */
public final class VideoCreative extends Creative {
    private final VideoParams videoParams;

    public VideoCreative(VideoParams videoParams) {
        this.videoParams = videoParams;
    }

    @Override
    public final int getAdTypeId() {
        return 2;
    }

    public final VideoParams getVideoParams() {
        return videoParams;
    }
}
