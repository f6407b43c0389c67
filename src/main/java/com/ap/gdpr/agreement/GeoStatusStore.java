package com.ap.gdpr.agreement;

/**
 * Keeps the geo check's result. A stored 102 (EU) makes verification call onSkip without a new
 * check, and 103 (outside the EU) makes it return silently.
 */
public interface GeoStatusStore
{
    void setStatus(int status);

    int getStatus();
}
