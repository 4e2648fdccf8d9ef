package com.obratix.android.uo.api;

/**
 * A failed SDK server call: the server's error code and message, or -1 with the cause when the
 * call itself failed.
 */
public class ObraTixProxyApiException extends Exception {

    public int mCode = -1;

    public ObraTixProxyApiException(String message) {
        super(message);
    }

    public ObraTixProxyApiException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public ObraTixProxyApiException(Throwable cause) {
        super(cause);
    }
}
