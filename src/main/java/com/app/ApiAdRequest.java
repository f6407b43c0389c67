package com.app;

import android.content.Context;

/**
 * Request made by a factory for its creatives.
 */
final class ApiAdRequest extends AdRequest {
    final BaseAdFactory factory;

    ApiAdRequest(BaseAdFactory factory, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.factory = factory;
    }
}
