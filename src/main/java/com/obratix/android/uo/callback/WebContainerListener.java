package com.obratix.android.uo.callback;

/**
 * Told when the web container screen closes.
 */
public interface WebContainerListener {

    void onWebContainerCloseCallback();
}
