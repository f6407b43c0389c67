package com.app;

/**
 * Holds the host app's app id and API key, handed in once at start.
 */
public final class ApSdk {
    private static String appId;
    private static String apiKey;

    public static void init(String appId, String apiKey) {
        ApSdk.appId = appId;
        ApSdk.apiKey = apiKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getApiKey() {
        return apiKey;
    }
}
