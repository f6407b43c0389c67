/*
 * Receives the integer state a source fetched for one agreement.
 */
package com.ap.gdpr.agreement;

public interface ResultCallback
{
    void onResult(int result);
}
