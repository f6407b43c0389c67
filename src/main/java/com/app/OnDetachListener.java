package com.app;

/**
 * Called after the AdLayout is detached from its window.
 */
public interface OnDetachListener {
    void onDetach();
}
