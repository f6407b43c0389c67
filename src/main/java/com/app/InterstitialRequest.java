package com.app;

import android.content.Context;
import android.support.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Interstitial ad request: adds its placement parameters to the shared URL request.
 */
@SuppressWarnings("WeakerAccess")
final class InterstitialRequest extends UrlRequest
{
    final InterstitialAd interstitialAd;

    InterstitialRequest(InterstitialAd interstitialAd, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.interstitialAd = interstitialAd;
    }

    /**
     * Adds to the params map; it does not clear keys set elsewhere.
     */
    @Override protected final void addRequestParams(HashMap<String, String> params) {
        params.put("banner_type", "rich_media");
        params.put("placement_type", "fullpage");
    }

    @Override @NonNull
    public final URL buildUrl() throws MalformedURLException {
        // The host comes from StringDecoder; only the path is literal.
        return new URL(StringDecoder.decode("aHR0cHM6Ly9hcGkuYWlycHVzaC5jb20=") + "/lp/getinterstitialads.php");
    }
}
