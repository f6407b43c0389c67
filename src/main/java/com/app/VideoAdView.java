/*
 * Adds no fields or behaviour to VideoAdLayout; it only passes the context and creative up.
 */
package com.app;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Video view for video params type 0.
 */
@SuppressLint("ViewConstructor")
public final class VideoAdView extends VideoAdLayout {
    public VideoAdView(Context context, VideoCreative creative) {
        super(context, creative);
    }
}
