package com.calvalio.webcontainer.outer;

/**
 * Hears from an opened web container.
 */
public interface WebContainerListener {

    void onWebContainerCloseCallback();

    void onWebContainerAskOpenThirdApp(String data);
}
