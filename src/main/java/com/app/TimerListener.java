package com.app;

/**
 * Invoked when a timer added by addTimer runs out.
 */
public interface TimerListener {
    void onTimeout();
}
