package com.gs.base.mvp;

import android.app.Activity;

/**
 * A screen driven by a BasePresenter.
 */
public interface IView {
    Activity getActivity();

    void showToastMessage(String msg);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showDialog();

    void hideDialog();
}
