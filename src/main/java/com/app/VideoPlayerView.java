package com.app;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Video view for any video params type other than 0.
 */
@SuppressLint("ViewConstructor")
public final class VideoPlayerView extends VideoAdLayout {
    public VideoPlayerView(Context context, VideoCreative creative) {
        super(context, creative);
    }
}
