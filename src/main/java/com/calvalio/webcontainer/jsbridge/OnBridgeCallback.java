package com.calvalio.webcontainer.jsbridge;

/**
 * Receives the answer of a page handler that native code called.
 */
public interface OnBridgeCallback {

    void onCallBack(String data);
}
