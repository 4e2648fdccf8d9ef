/*
 * Checks CommonWidget.showErrorView, which adds an error DialogFragment to the activity under the
 * tag COMMON_ERROR_FRAGMENT. Repeated calls must leave a single fragment, both when the main
 * looper runs between the calls and when both calls land before it runs. BACK must not close the
 * dialog. The refresh view must hand the showing fragment to the listener without removing it,
 * leaving closing to the listener.
 */
package com.base.commonwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.base.commonwidget.callback.OnClickListener;
import com.base.commonwidget.errorview.CornerTextView;
import com.bilibili.overlord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetTest {

    @Test
    public void errorScreenRefreshCallsListenerOnceAndBackKeepsItOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<DialogFragment> clicks = new ArrayList<>();
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogFragment fragment) {
                clicks.add(fragment);
            }
        };
        CommonWidget.showErrorView(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // A second call while the screen is up shows no second one.
        CommonWidget.showErrorView(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // The tag lookup finds the fragment, and the size check on all fragments catches a
        // duplicate added under any tag.
        DialogFragment shown = (DialogFragment) activity.getFragmentManager().findFragmentByTag("COMMON_ERROR_FRAGMENT");
        assertNotNull(shown);
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        // Both views are looked up in the dialog's own window, so they must belong to the shown
        // fragment's layout.
        View refresh = shown.getDialog().findViewById(R.id.tv_common_refresh);
        assertTrue(refresh instanceof CornerTextView);
        assertNotNull(shown.getDialog().findViewById(R.id.error_view));

        // BACK goes to onKeyBackEvent, which the error screen leaves empty: it stays open.
        shown.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.getDialog().isShowing());

        // performClick returns true only when a click listener is attached, so this also proves
        // the refresh view has one. Afterwards the fragment is not removing, so the dialog stays
        // until the listener acts.
        assertTrue(refresh.performClick());
        assertEquals(1, clicks.size());
        assertSame(shown, clicks.get(0));
        assertFalse(shown.isRemoving());
    }

    @Test
    public void twoErrorsInOnePassShowOneErrorScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogFragment fragment) {
            }
        };
        // The second call comes before the main thread has run the first one's show().
        CommonWidget.showErrorView(activity, listener);
        CommonWidget.showErrorView(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // No idle runs between the two calls, so the first fragment's transaction has not been
        // executed when the second call arrives, yet only one fragment ends up added.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
    }
}
