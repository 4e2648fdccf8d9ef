package com.obratix.android.uo.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's dialogs: the common widget library's dialog fragment, with the view that
 * getRootView() built kept in rootView for initFragmentView().
 */
public abstract class BaseDialogFragment extends com.base.commonwidget.BaseDialogFragment {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getRootView(inflater, container, savedInstanceState);
        initFragmentView();
        return rootView;
    }
}
