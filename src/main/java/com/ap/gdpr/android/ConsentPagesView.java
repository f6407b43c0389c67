package com.ap.gdpr.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ap.gdpr.agreement.ConsentItem;

import java.util.List;

/**
 * This is set of WebViews which represents consent pages.
 *
 * @see #setOnConsentListener(OnConsentListener)
 * @see #setOnNativeButtonVisibilityChangeListener(OnButtonVisibilityListener)
 * @see #setOnCloseWindowListener(OnCloseListener)
 */
@SuppressLint("ViewConstructor")
public final class ConsentPagesView extends RelativeLayout {

    PageEntry[] pages;
    int currentIndex;
    OnConsentListener consentListener;
    OnButtonVisibilityListener buttonVisibilityListener;
    OnCloseListener closeListener;

    /**
     * Creates new view.
     *
     * @param context context of view placement
     * @param consents list of consents to show
     * @see com.ap.gdpr.ApGdpr#getListOfConsentsForShowing()
     */
    public ConsentPagesView(Context context, List consents) {
        super(context);

        // One page and one WebView per item, added in list order, so child index i always holds
        // the WebView for pages[i].
        pages = new PageEntry[consents.size()];
        for (int i = 0; i < consents.size(); i++) {
            // Every element must be a ConsentItem. Any other type throws ClassCastException.
            ConsentItem item = (ConsentItem) consents.get(i);
            PageEntry entry = new PageEntry(this, item);
            pages[i] = entry;

            WebView view = new WebView(context);
            String url = entry.consent.getAgreement().getUrl();
            view.loadUrl(url);
            view.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach the entry under the name "GdprSdk" only on API 17 and above.
            // Older releases load the pages without it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                view.addJavascriptInterface(pages[i], "GdprSdk");
            }
            view.setWebViewClient(new ConsentWebViewClient(this, i));
            // All pages start hidden. NextPageTask reveals them one at a time.
            view.setVisibility(GONE);
            this.addView(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // -1 means no page is shown yet. The click handlers ignore presses in this state.
        currentIndex = -1;
    }

    /**
     * Sets listener which called on user consent.
     *
     * @param listener listener
     */
    public final void setOnConsentListener(OnConsentListener listener) {

        consentListener = listener;
    }

    /**
     * Sets listener to the button visibility change.
     *
     * @param listener listener
     */
    public final void setOnNativeButtonVisibilityChangeListener(OnButtonVisibilityListener listener) {

        buttonVisibilityListener = listener;
    }

    /**
     * Sets listener which will be called when this view have no more consent pages.
     *
     * @param listener listener
     */
    public final void setOnCloseWindowListener(OnCloseListener listener) {

        closeListener = listener;
    }
}
