package com.ap.gdpr.agreement;

/**
 * Status 102 makes verification skip, and 103 makes it return silently.
 */
public interface GeoStatusStore
{
    void setStatus(int status);

    int getStatus();
}
