package com.ap.gdpr.agreement;

import android.content.Context;

/**
 * Gets onSkip when the consent box is to be shown: the geo check found the user in the EU (102).
 */
public interface ConsentHost
{
    void onSkip();

    Context getContext();
}
