/*
 * Debounces clicks per listener instance: onCustomClick runs only if more than 1000 ms have passed
 * since the last accepted click. Since mLastClickTime starts at 0, the first click always passes,
 * and views sharing one instance share the window.
 */
package com.obratix.android.uo.widget;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    private long mLastClickTime; // 最后一次点击事件发生的时间

    protected CustomClickListener() {
    }

    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime; // 如果两次点击事件发生的间隔小于1000ms，那么不触发事件
        if (elapsedTime > 1000) {
            onCustomClick(view);
            mLastClickTime = currentClickTime;
        }
    }

    public abstract void onCustomClick(View v);
}
