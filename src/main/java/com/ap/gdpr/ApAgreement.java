/*
 * Lazily creates one shared RemoteAgreementSource on first call and returns that same instance on
 * every later call.
 */
package com.ap.gdpr;

import android.content.Context;

import com.ap.gdpr.agreement.AgreementSource;

public class ApAgreement
{
    private static volatile AgreementSource agreement;

    public static AgreementSource getAgreement(Context context)
    {
        if (agreement == null) {
            agreement = new RemoteAgreementSource(context);
        }
        return agreement;
    }
}
