package com.app;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Request sent to a URL with parameters that each subclass adds.
 */
abstract class UrlRequest extends AdRequest {

    UrlRequest(Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
    }

    protected abstract void addRequestParams(HashMap<String, String> params);

    public abstract URL buildUrl() throws MalformedURLException;
}
