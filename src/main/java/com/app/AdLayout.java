package com.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Corner constants are passed as the corner argument of showAdChoiceButton, addCloseButton and
 * addTimer.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class AdLayout extends RelativeLayout {

    public static final int LEFT_TOP = 0;
    public static final int LEFT_BOTTOM = 1;
    public static final int RIGHT_TOP = 2;
    public static final int RIGHT_BOTTOM = 3;

    // Tracks window attachment; only the two final lifecycle callbacks below change it.
    private boolean attached = false;

    private OnDetachListener onDetachListener;
    private OnAttachListener onAttachListener;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnDetachListener(OnDetachListener listener) {
        onDetachListener = listener;
    }

    public void setOnAttachListener(OnAttachListener listener) {
        onAttachListener = listener;
    }

    // Subclasses supply the ad controls; corner is one of LEFT_TOP..RIGHT_BOTTOM.
    public abstract void showAdChoiceButton(int corner);
    public abstract void showAdChoiceDialog();
    public abstract boolean isCloseButtonAdded();
    public abstract void addCloseButton(final int corner, final CloseButtonListener listener);
    public abstract void addTimer(final int corner, final int delay, final TimerListener listener);
    public abstract void removeCloseButtonAndTimer();

    // Removes the child views only; the attach and detach listeners stay set.
    public void destroy() {
        removeAllViews();
    }

    // Final so subclasses cannot skip the flag update; they register an OnDetachListener instead.
    @Override protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        if (onDetachListener != null)
            onDetachListener.onDetach();
    }

    // Super runs first, so the view is attached before the flag and the listener see it.
    @Override protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        if (onAttachListener != null)
            onAttachListener.onAttach();
    }

    public void setDebugInfo(String text, String id) {
        // The debug overlay is only shown in development builds
        if (!"production".equals("development"))
            return;

        final TextView textView = new TextView(getContext());
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // ARGB: alpha 0xAA over black gives a semi-transparent backdrop.
        textView.setBackgroundColor(Color.parseColor("#AA000000"));
        textView.setOnClickListener(new DebugClickListener(this, id));

        // Posted to the main looper so addView runs on the UI thread whatever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new AddViewRunnable(this, textView));
    }

    // Reports the flag kept by the callbacks above, not the platform's own check.
    public final boolean isAttachedToWindow() {
        return attached;
    }
}
