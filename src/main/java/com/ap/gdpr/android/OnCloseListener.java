package com.ap.gdpr.android;

/**
 * Interface which must be implemented to be able close consent view.
 * When internal window closes it calls {@link #closeWindow()} method of implementor.
 *
 * @see ConsentPagesView#setOnCloseWindowListener(OnCloseListener)
 */
public interface OnCloseListener {

    /**
     * This method called by internal pager component after last
     * element of page list is closing. e.g. on next page pressing.
     */
    void closeWindow();
}
