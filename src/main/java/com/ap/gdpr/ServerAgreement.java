/*
 * Immutable agreement value that returns the id and URL it was constructed with.
 */
package com.ap.gdpr;

import com.ap.gdpr.agreement.Agreement;

public final class ServerAgreement implements Agreement
{
    private String id;
    private String url;


    public ServerAgreement(String id, String url)
    {
        this.id = id;
        this.url = url;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
