package com.ap.gdpr.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of one consent page's WebView; a finished load hands the page's index to PageFinishedTask.
 */
final class ConsentWebViewClient extends WebViewClient {

    final ConsentPagesView view;
    final int index;

    ConsentWebViewClient(ConsentPagesView view, int index) {

        this.view = view;
        this.index = index;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {

        view.post(new PageFinishedTask(this));
    }
}
