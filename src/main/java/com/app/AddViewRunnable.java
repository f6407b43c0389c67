package com.app;

import android.widget.TextView;

/**
 * Adds the view on whatever thread runs this; post it to the main looper.
 */
final class AddViewRunnable implements Runnable {
    final TextView view;
    final AdLayout layout;

    AddViewRunnable(AdLayout layout, TextView view) {
        this.layout = layout;
        this.view = view;
    }

    public final void run() {
        layout.addView(view);
    }
}
