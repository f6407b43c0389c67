package com.app;

/**
 * An ad creative; its type id picks the view and controller that show it.
 */
public abstract class Creative {
    public abstract int getAdTypeId();
}
