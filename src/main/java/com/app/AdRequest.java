package com.app;

import android.content.Context;

/**
 * Base of ad requests: the context and the host app's credentials.
 */
public abstract class AdRequest {
    final Context context;
    final String apiKey;
    final String appId;

    AdRequest(Context context, String apiKey, String appId) {
        this.context = context;
        this.apiKey = apiKey;
        this.appId = appId;
    }
}
