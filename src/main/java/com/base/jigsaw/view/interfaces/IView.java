package com.base.jigsaw.view.interfaces;

/**
 * Sizes of a component, in pixels or a LayoutParams constant.
 */
public interface IView {
    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
