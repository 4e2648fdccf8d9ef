package com.obratix.android.uo.widget;

/**
 * Base of the SDK's dialogs: the common widget library's dialog fragment, which builds the view
 * with getRootView() and then calls initFragmentView().
 */
public abstract class BaseDialogFragment extends com.base.commonwidget.BaseDialogFragment {
}
