package com.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Tapping the debug overlay shows the id and copies it to the clipboard.
 */
final class DebugClickListener implements View.OnClickListener {
    final String text;
    final AdLayout layout;

    DebugClickListener(AdLayout layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    public final void onClick(View view) {
        Toast.makeText(layout.getContext(), text, Toast.LENGTH_SHORT).show();

        ClipboardManager clipboard = (ClipboardManager)
                layout.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is shown to the user; only text is copied.
        ClipData clip = ClipData.newPlainText("AP-SDK", text);
        clipboard.setPrimaryClip(clip);
    }
}
