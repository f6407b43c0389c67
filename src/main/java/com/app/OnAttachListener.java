package com.app;

/**
 * Called after the AdLayout is attached to a window.
 */
public interface OnAttachListener {
    void onAttach();
}
