/*
 * Frame layout holding the rich media creative it shows; it lacks the constructors XML inflation
 * needs, which the suppressed lint check would flag.
 */
package com.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * View of a rich media creative.
 */
@SuppressLint("ViewConstructor")
public final class RichMediaView extends FrameLayout {
    final RichMediaCreative creative;

    public RichMediaView(Context context, RichMediaCreative creative) {
        super(context);
        this.creative = creative;
    }
}
