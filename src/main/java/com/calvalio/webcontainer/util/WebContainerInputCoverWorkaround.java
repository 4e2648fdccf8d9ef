package com.calvalio.webcontainer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's inputs above the soft keyboard: while the keyboard covers part of the
 * window, the content view shrinks to the part that stays visible.
 */
public class WebContainerInputCoverWorkaround {

    private final View content;
    private final int originalHeight;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new WebContainerInputCoverWorkaround(activity);
    }

    private WebContainerInputCoverWorkaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        originalHeight = content.getLayoutParams().height;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeight;
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // A keyboard takes more than a quarter of the screen; smaller changes are bars.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : originalHeight;
        content.requestLayout();
    }
}
