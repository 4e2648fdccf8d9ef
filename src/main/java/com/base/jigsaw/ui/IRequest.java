package com.base.jigsaw.ui;

/**
 * Tells the caller of JigsawActivity.start how the page request ended.
 */
public interface IRequest {
    void onSuccess();

    void onFailure();
}
