package com.calvalio.webcontainer.bridgehandler;

/**
 * Receives the page's confirm and cancel calls.
 */
public interface BridgeResultCallback {

    void onConfirm(String data);

    void onCancel(String data);
}
