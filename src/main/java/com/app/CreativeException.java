package com.app;

/**
 * Thrown when a creative has no matching view or controller.
 */
@SuppressWarnings("unused")
public final class CreativeException extends SdkException {
    public CreativeException() {
    }

    public CreativeException(String msg) {
        super(msg);
    }
}
