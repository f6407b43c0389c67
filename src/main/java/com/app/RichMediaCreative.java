package com.app;

/**
 * Rich media creative, type id 6.
 */
public final class RichMediaCreative extends Creative {
    @Override
    public final int getAdTypeId() {
        return 6;
    }
}
