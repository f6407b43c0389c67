package com.app;

/**
 * Full-page ad that owns an InterstitialRequest.
 */
public final class InterstitialAd {
}
