package com.app;

import android.content.Context;
import android.view.View;

/**
 * Builds the views and controllers for rich media and video creatives.
 */
@SuppressWarnings("WeakerAccess")
public final class AdViewFactory extends BaseAdFactory {

    /**
     * Static and mutable: a change applies to every factory instance.
     */
    public static int maxCreatives = 3;

    public AdViewFactory(Context context) {
        super(context);
    }

    @Override
    protected final int getMaxCreatives() {
        return maxCreatives;
    }

    @Override
    protected final AdRequest createRequest() {
        return new ApiAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }

    @Override
    protected final Class[] getCreativeClasses() {
        // Creative types this factory accepts; createView and createController must handle each
        // one.
        return new Class[] { RichMediaCreative.class, VideoCreative.class };
    }

    @Override
    public final View createView(Context context, Creative creative) throws CreativeException {
        // Type 2 is video; a video params type of 0 selects VideoAdView, any other value
        // VideoPlayerView.
        if (creative.getAdTypeId() == 2) {
            if (((VideoCreative) creative).getVideoParams().type == 0) {
                return new VideoAdView(context, (VideoCreative) creative);
            } else {
                return new VideoPlayerView(context, (VideoCreative) creative);
            }
        } else if (creative.getAdTypeId() == 6) {
            // Type 6 is rich media.
            return new RichMediaView(context, (RichMediaCreative) creative);
        } else {
            throw new CreativeException("Received not supported creative");
        }
    }

    @Override
    protected final AdController createController(AdLayout adLayout,
                View view, Creative creative, AdCallback adCallback)
            throws CreativeException {

        // Type ids must match createView so each view reaches its controller.
        if (creative.getAdTypeId() == 6) {
            return new RichMediaController(adLayout, (RichMediaView) view,
                    (RichMediaCreative) creative, adCallback);
        } else if (creative.getAdTypeId() == 2) {
            return new VideoController(adLayout, (VideoAdLayout) view,
                    (VideoCreative) creative, adCallback);
        } else {
            throw new CreativeException("Can't find suitable controller for creative Id: "
                    + creative.getAdTypeId());
        }
    }
}
