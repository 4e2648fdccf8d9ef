package com.base.jigsaw.execption;

/**
 * Receives the errors met while a page is parsed or built.
 */
public interface IJException {
    void onError(String message);
}
