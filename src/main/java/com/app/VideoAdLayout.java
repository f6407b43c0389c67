package com.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the views that show a video creative.
 */
@SuppressLint("ViewConstructor")
public abstract class VideoAdLayout extends RelativeLayout {
    final VideoCreative creative;

    VideoAdLayout(Context context, VideoCreative creative) {
        super(context);
        this.creative = creative;
    }
}
