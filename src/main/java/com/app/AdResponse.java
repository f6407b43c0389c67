package com.app;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * One HTTP response: raw body bytes, status code and response headers.
 */
@SuppressWarnings("unused")
public final class AdResponse {
    @NonNull
    public byte[] body = new byte[0];
    public int statusCode;
    @NonNull
    private HashMap<String, String> headers = new HashMap<>();

    /**
     * Arguments replace the defaults and must not be null.
     */
    public AdResponse(@NonNull byte[] body, int statusCode, @NonNull HashMap<String, String> headers) {
        this.body = body;
        this.statusCode = statusCode;
        this.headers = headers;
    }
}
