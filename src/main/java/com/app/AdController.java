package com.app;

/**
 * Drives one creative's view inside its AdLayout.
 */
public abstract class AdController {
    final AdLayout adLayout;
    final AdCallback adCallback;

    AdController(AdLayout adLayout, AdCallback adCallback) {
        this.adLayout = adLayout;
        this.adCallback = adCallback;
    }
}
