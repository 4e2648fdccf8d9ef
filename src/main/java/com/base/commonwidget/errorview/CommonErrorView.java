/*
 * LinearLayout that inflates a layout chosen by name into itself, finds the refresh button in it
 * by id name and forwards that button's clicks to one replaceable listener. Both names must
 * resolve in the app's package, and the button must be present in the inflated layout before the
 * listener is attached.
 */
package com.base.commonwidget.errorview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Description 点击重载事件
 */

public class CommonErrorView extends LinearLayout implements View.OnClickListener {
    private View commonRefresh;
    private View.OnClickListener refreshClickListener;

    public CommonErrorView(Context context, String layoutRes, String refreshButtonRes) {
        super(context);

        // 加载布局
        LayoutInflater.from(context).inflate(getLayoutId(context, layoutRes), this);
        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById searches among them.
        commonRefresh = findViewById(getId(context, refreshButtonRes));
        commonRefresh.setOnClickListener(this);
    }

    private int getLayoutId(Context context, String layoutName) {
        if (context != null) {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        } else {
            return 0;
        }
    }

    private int getId(Context context, String idName) {
        if (context != null) {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        } else {
            return 0;
        }
    }

    /**
     * The parameter type resolves to View.OnClickListener through the implemented interface, not
     * to the library's callback type. Only one listener is held, so a later call replaces the
     * earlier one and null turns clicks off.
     */
    public void setRefreshClickListener(OnClickListener listener) {
        this.refreshClickListener = listener;
    }


    @Override
    public void onClick(View view) {
        if (this.refreshClickListener != null) {
            // The clicked view is passed on unchanged.
            this.refreshClickListener.onClick(view);
        }
    }
}
