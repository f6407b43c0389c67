package com.app;

/**
 * Base checked exception for SDK errors.
 */
@SuppressWarnings("unused")
public class SdkException extends Exception {
    public SdkException() {
    }

    public SdkException(String msg) {
        super(msg);
    }
}
