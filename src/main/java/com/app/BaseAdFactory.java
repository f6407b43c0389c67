/*
 * Declares what a concrete factory must supply for creatives: a cap on how many it takes, the
 * request that fetches them, the creative classes it handles, and a view plus controller built for
 * each creative.
 */
package com.app;

import android.content.Context;
import android.view.View;

/**
 * Base of the factories that build requests, views and controllers for creatives.
 */
public abstract class BaseAdFactory {
    protected final Context context;

    public BaseAdFactory(Context context) {
        this.context = context;
    }

    protected abstract int getMaxCreatives();

    protected abstract AdRequest createRequest();

    protected abstract Class[] getCreativeClasses();

    public abstract View createView(Context context, Creative creative) throws CreativeException;

    protected abstract AdController createController(AdLayout adLayout,
                View view, Creative creative, AdCallback adCallback)
            throws CreativeException;
}
