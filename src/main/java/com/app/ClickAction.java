package com.app;

/**
 * What a click on an ad does; getType picks how IntentFactory starts it.
 */
public abstract class ClickAction {
    public abstract int getType();
}
