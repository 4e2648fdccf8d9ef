/*
 * Shows an error view as a dialog fragment on an activity and routes its refresh click through the
 * shared Callback registry. showErrorView first registers an OnClickListener under the
 * OnClickListener class key. It then checks that the delegate gives an activity and non-empty
 * layout and button names. If no added fragment tagged "COMMON_ERROR_FRAGMENT" exists, it shows a
 * new CommonErrorFragment. That fragment looks the listener up only when its refresh button is
 * clicked, so every call also replaces the listener used by an error fragment that is already
 * showing.
 */
package com.base.commonwidget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.text.TextUtils;

import com.base.commonwidget.callback.Callback;
import com.base.commonwidget.callback.OnClickListener;
import com.base.commonwidget.errorview.CommonErrorFragment;
import com.base.commonwidget.errorview.DefaultErrorViewDelegate;
import com.base.commonwidget.errorview.ErrorViewDelegate;

public class CommonWidget {

    /**
     * Uses DefaultErrorViewDelegate, so the layout and button names are that class's fixed ones.
     */
    public static void showErrorView(Activity activity, OnClickListener listener) {
        showErrorView(new DefaultErrorViewDelegate(listener, activity));
    }

    /**
     * 显示错误信息fragment
     */
    public static void showErrorView(final ErrorViewDelegate delegate) {
        // This registration happens before the checks below, so it takes effect even when no new
        // fragment is shown because one is already up.
        Callback.registerCallback(OnClickListener.class, new OnClickListener() {
            @Override
            public void onClick(DialogFragment fragment) {
                // The delegate's listener is read at click time; if it is null the click does
                // nothing.
                if (delegate.refreshCallback() != null) {
                    delegate.refreshCallback().onClick(fragment);
                }
            }
        });
        if (delegate != null && delegate.targetActivity() != null && !TextUtils.isEmpty(delegate.layoutRes()) && !TextUtils.isEmpty(delegate.refreshButtonRes())) {
            // 如果已经弹出了错误提示，则不要再继续弹出了
            try {
                // The tag must match the one passed to show() below; an added fragment with it
                // means an error view is already up.
                delegate.targetActivity().getFragmentManager().executePendingTransactions();
                Fragment oldFragment = delegate.targetActivity().getFragmentManager().findFragmentByTag("COMMON_ERROR_FRAGMENT");
                if (oldFragment != null && oldFragment.isAdded() && !oldFragment.isRemoving()) {
                    return;
                }
            } catch (Throwable throwable) {
                // A failure during the duplicate check is only logged, and execution goes on to
                // show a new fragment.
                throwable.printStackTrace();
            }
            CommonErrorFragment commonErrorFragment =
                    CommonErrorFragment.newInstance(delegate.layoutRes(), delegate.refreshButtonRes());
            commonErrorFragment.show(delegate.targetActivity().getFragmentManager(), "COMMON_ERROR_FRAGMENT");
        }
    }
}
