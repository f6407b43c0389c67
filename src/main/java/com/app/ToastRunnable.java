package com.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows a long toast centred on screen; must run on the main thread.
 */
final class ToastRunnable implements Runnable {
    final Context context;
    final String message;
    final DebugLog owner;

    ToastRunnable(DebugLog debugLog, Context context, String message) {
        owner = debugLog;
        this.context = context;
        this.message = message;
    }

    public final void run() {
        Toast toast = Toast.makeText(this.context, this.message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
