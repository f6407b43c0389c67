package com.app;

/**
 * Handed in by the caller to hear about a shown ad.
 */
public interface AdCallback {
}
