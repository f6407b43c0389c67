/*
 * Robolectric tests for the ad view layer. They check how AdViewFactory picks a view, a controller
 * and a request from a creative and the SDK ids, and how AdLayout handles its window listeners and
 * teardown. They also cover how IntentFactory turns each click action into a started activity and
 * how InterstitialRequest fills its query. Each test builds its own factory or layout from the
 * shared application, activity and callback fields. Results are read through Robolectric shadows,
 * which record started intents and run work posted to the main looper.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    /** A caller's ad layout. */
    static class HostLayout extends AdLayout {
        HostLayout(Activity activity) { super(activity); }
        @Override public void showAdChoiceButton(int corner) {}
        @Override public void showAdChoiceDialog() {}
        @Override public boolean isCloseButtonAdded() { return false; }
        @Override public void addCloseButton(int corner, CloseButtonListener listener) {}
        @Override public void addTimer(int corner, int delay, TimerListener listener) {}
        @Override public void removeCloseButtonAndTimer() {}
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity is taken through setup so that its content frame exists and views added to it
     * become attached to a window.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AdCallback callback = new AdCallback() {};

    @Test
    public void factoryPicksViewAndControllerByCreativeAndRequestsWithSdkIds() throws Exception {
        AdViewFactory factory = new AdViewFactory(app);
        AdLayout layout = new HostLayout(activity);
        VideoParams params = new VideoParams();
        VideoCreative video = new VideoCreative(params);
        // With a fresh VideoParams the factory returns a VideoAdView. Setting type to 1 below
        // switches the same creative to a VideoPlayerView, so the choice is read from the params
        // on each call.
        assertTrue(factory.createView(app, video) instanceof VideoAdView);
        params.type = 1;
        View player = factory.createView(app, video);
        assertTrue(player instanceof VideoPlayerView);
        // The controller follows the creative kind: a video creative with the player view gets a
        // VideoController, and a rich-media one gets a RichMediaController.
        assertTrue(factory.createController(layout, player, video, callback) instanceof VideoController);
        RichMediaCreative richMedia = new RichMediaCreative();
        View rich = factory.createView(app, richMedia);
        assertTrue(rich instanceof RichMediaView);
        assertTrue(factory.createController(layout, rich, richMedia, callback) instanceof RichMediaController);

        // The first argument is the app id and the second the key, as the asserts below show.
        // createRequest copies both into the ApiAdRequest it builds.
        ApSdk.init("app-1", "key-1");
        ApiAdRequest request = (ApiAdRequest) factory.createRequest();
        assertEquals("key-1", request.apiKey);
        assertEquals("app-1", request.appId);
        assertSame(factory, request.factory);
    }

    @Test
    public void unsupportedCreativeThrowsInViewAndController() {
        AdViewFactory factory = new AdViewFactory(app);
        // Ad type id 1 is handled by neither createView nor createController, so both must throw
        // CreativeException instead of returning a default.
        Creative banner = new Creative() {
            @Override public int getAdTypeId() { return 1; }
        };
        try {
            factory.createView(app, banner);
            fail();
        } catch (CreativeException expected) {
        }
        try {
            factory.createController(new HostLayout(activity), new View(app), banner, callback);
            fail();
        } catch (CreativeException expected) {
        }
    }

    @Test
    public void adLayoutTracksWindowAndDestroysChildren() {
        HostLayout layout = new HostLayout(activity);
        List<String> events = new ArrayList<>();
        // Each listener must fire once, in attach-then-detach order, as the content frame adds and
        // then removes the layout.
        layout.setOnAttachListener(() -> events.add("attach"));
        layout.setOnDetachListener(() -> events.add("detach"));
        layout.addView(new View(activity));
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(layout);
        assertTrue(layout.isAttachedToWindow());
        content.removeView(layout);
        assertFalse(layout.isAttachedToWindow());
        assertEquals(List.of("attach", "detach"), events);

        layout.setDebugInfo("debug", "id-1");
        // Running the main looper lets anything setDebugInfo posted take effect before the count.
        // The layout still holds just the one child added above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layout.getChildCount());
        // destroy removes every child, taking the count from 1 to 0.
        layout.destroy();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void startActionStartsEachKindInANewTaskOutOfRecents() {
        // Every started intent must carry exactly these two flags. They are compared with equals,
        // so any extra flag fails the test.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        IntentFactory.startAction(app, new WebUrlAction("https://shop.example/a"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://shop.example/a", web.getDataString());
        assertEquals(flags, web.getFlags());
        // a URL with no scheme opens as a plain view too
        IntentFactory.startAction(app, new WebUrlAction("shop.example/a"));
        assertEquals("shop.example/a", shadowOf(app).getNextStartedActivity().getDataString());

        // SMS actions are checked by MIME type and by the address and sms_body extras, not by a
        // data URI.
        IntentFactory.startAction(app, new SmsAction("555", "hi"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("555", sms.getStringExtra("address"));
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertEquals(flags, sms.getFlags());

        IntentFactory.startAction(app, new DialAction("555"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is the number with a tel: prefix, here tel:555.
        assertEquals("tel:555", dial.getDataString());
        assertEquals(flags, dial.getFlags());

        IntentFactory.startAction(app, new ExternalUrlAction("myapp://open"));
        Intent external = shadowOf(app).getNextStartedActivity();
        assertEquals("myapp://open", external.getDataString());
        assertEquals(flags, external.getFlags());
    }

    @Test
    public void intentUriWithNoHandlerFallsBackToStorePage() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.store";
        store.activityInfo.name = "com.store.Main";
        // Only the store details intent gets a resolver, so the package named in the intent URI
        // below has no handler. startAction must then fall back to the store page for that
        // package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.shop")), store);
        IntentFactory.startAction(app, new WebUrlAction("intent://item#Intent;scheme=shop;package=com.shop;end"));
        assertEquals("market://details?id=com.shop", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialRequestAddsItsParamsAndUrl() throws Exception {
        System.setProperty("com.app.adServer", "http://127.0.0.1:8080");
        UrlRequest request = new InterstitialRequest(new InterstitialAd(), app, "key-1", "app-1");
        HashMap<String, String> params = new HashMap<>();
        params.put("kept", "1");
        // addRequestParams adds its own entries to the caller's map and leaves existing ones, such
        // as kept, untouched.
        request.addRequestParams(params);
        assertEquals("rich_media", params.get("banner_type"));
        assertEquals("fullpage", params.get("placement_type"));
        assertEquals("1", params.get("kept"));
        // The expected URL is the server base from the system property set above, followed by the
        // interstitial path.
        assertEquals("http://127.0.0.1:8080/lp/getinterstitialads.php", request.buildUrl().toString());
    }
}
