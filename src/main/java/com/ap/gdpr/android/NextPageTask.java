/*
 * Each run moves currentIndex one step. It relies on child i of the view being page i's WebView,
 * in the order the constructor adds them.
 */
package com.ap.gdpr.android;

import android.view.View;
import android.webkit.WebView;

/**
 * Shows the next consent page and hides the current one, closing the window after the last page.
 */
final class NextPageTask implements Runnable {

    private final ConsentPagesView view;

    NextPageTask(ConsentPagesView view) {

        this.view = view;
    }

    @Override
    public final void run() {

        int pos = view.currentIndex + 1;
        // From -1 the first run shows page 0. With two pages the runs go -1→0, then 0→1, then 1→2,
        // which closes the window and hides page 1.
        if (pos < view.pages.length) {
            WebView wv = (WebView) view.getChildAt(pos);
            wv.setVisibility(View.VISIBLE);
            if (view.buttonVisibilityListener != null) {
                view.buttonVisibilityListener.onAgreeVisibilityChanged(view.pages[pos].agreeVisible);
                view.buttonVisibilityListener.onDisagreeVisibilityChanged(view.pages[pos].disagreeVisible);
                view.buttonVisibilityListener.onLaterVisibilityChanged(view.pages[pos].laterVisible);
            }
        } else {
            if (view.closeListener != null) {
                view.closeListener.closeWindow();
            }
        }

        // and hide current
        if (view.currentIndex >= 0) {
            // Once the index reaches pages.length it stays there, and each further run only closes
            // the window again.
            if (view.currentIndex >= view.pages.length) {
                if (view.closeListener != null) {
                    view.closeListener.closeWindow();
                }
                return;
            }
            View child = view.getChildAt(view.currentIndex);
            child.setVisibility(View.GONE);
        }
        view.currentIndex += 1;
    }
}
