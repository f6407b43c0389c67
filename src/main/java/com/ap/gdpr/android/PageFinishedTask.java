package com.ap.gdpr.android;

/**
 * Starts showing consent pages once the first page has been loaded.
 */
final class PageFinishedTask implements Runnable {

    private final ConsentWebViewClient client;

    PageFinishedTask(ConsentWebViewClient client) {

        this.client = client;
    }

    @Override
    public final void run() {

        // for first window:
        if (client.index == 0) {
            // Only the first page's load starts the sequence. Resetting to -1 makes NextPageTask
            // reveal page 0.
            client.view.currentIndex = -1;
            // initiate display of the next item in list
            client.view.post(new NextPageTask(client.view));
        }
    }
}
