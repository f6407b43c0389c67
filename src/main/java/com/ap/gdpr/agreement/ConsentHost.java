package com.ap.gdpr.agreement;

import android.content.Context;

/**
 * Gets onSkip when the consent box does not need to be shown.
 */
public interface ConsentHost
{
    void onSkip();

    Context getContext();
}
