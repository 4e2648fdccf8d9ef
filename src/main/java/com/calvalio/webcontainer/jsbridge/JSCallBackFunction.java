package com.calvalio.webcontainer.jsbridge;

/**
 * Answers one page call.
 */
public interface JSCallBackFunction {

    void onCallBack(String data);
}
