package com.gs.base.mvp;

/**
 * Holds the attached view; getView() is null before attachView and after detachView.
 */
public class BasePresenter<V extends IView> {
    private volatile V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
