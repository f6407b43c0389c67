/*
 * GeoCheckCallback that reacts to a geo result by calling the host's onSkip when the result is
 * 102.
 */
package com.ap.gdpr.agreement;

import com.ap.gdpr.android.GeoCheckCallback;

public final class ConsentBoxCallback implements GeoCheckCallback
{
    final ConsentManager manager;
    final ConsentHost host;


    public ConsentBoxCallback(ConsentManager manager, ConsentHost host)
    {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public final void onGeoResult(int type)
    {
        // Only 102 is handled; any other result, including 103, leaves the host untouched.
        switch (type) {
            case 102:
                host.onSkip();
        }
    }
}
