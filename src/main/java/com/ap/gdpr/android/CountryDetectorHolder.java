package com.ap.gdpr.android;

/**
 * Holder for the shared CountryDetector
 */
public final class CountryDetectorHolder {

    /**
     * Single shared detector. Its constructor is package-private, so this is how code outside the
     * package obtains one.
     */
    public static final CountryDetector DETECTOR = new CountryDetector();
}
