package com.base.commonwidget.errorview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.base.commonwidget.BaseDialogFragment;
import com.base.commonwidget.callback.Callback;
import com.base.commonwidget.callback.OnClickListener;

/**
 * Dialog fragment that puts a CommonErrorView into the "error_view" container of the
 * "base_fragment_common_error" layout and sizes it by screen orientation. newInstance stores the
 * layout and button names as arguments. getRootView resolves them by name, wires refresh clicks to
 * the listener currently in Callback and calls setLayout. setLayout runs again on every
 * configuration change.
 */
public class CommonErrorFragment extends BaseDialogFragment {

    /**
     * Created in getRootView; setLayout reads its layout params, so a call before it exists throws
     * and the exception is caught there.
     */
    private CommonErrorView commonErrorView;

    /**
     * Putting the names in the arguments Bundle lets the framework restore them when it recreates
     * the fragment.
     */
    public static CommonErrorFragment newInstance(String layoutRes, String refreshButtonRes) {
        CommonErrorFragment commonErrorFragment = new CommonErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("layoutRes", layoutRes);
        bundle.putString("refreshButtonRes", refreshButtonRes);
        commonErrorFragment.setArguments(bundle);
        return commonErrorFragment;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Names are resolved with getIdentifier in the host app's package, which returns 0 when a
        // name is not found, so these resources must exist under exactly these names.
        ViewGroup llRootView = (ViewGroup) inflater.inflate(getLayoutId(getActivity(), "base_fragment_common_error"),
                container, false);
        ViewGroup errorViewContainer = (ViewGroup) llRootView.findViewById(getId(getActivity(), "error_view"));

        commonErrorView = new CommonErrorView(getActivity(), getArguments().getString("layoutRes"),
                getArguments().getString("refreshButtonRes"));
        commonErrorView.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched on each click rather than captured, so the one most
                // recently registered by CommonWidget.showErrorView is used; if none is registered
                // the click is ignored.
                OnClickListener onClickListener = Callback.getCallback(OnClickListener.class);
                if (onClickListener != null) {
                    onClickListener.onClick(CommonErrorFragment.this);
                }
            }
        });
        // Adding with MATCH_PARENT params gives the view non-null layout params for setLayout to
        // overwrite right after.
        errorViewContainer.addView(commonErrorView, new ViewGroup.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayout();
        return llRootView;
    }

    @Override
    public void initFragmentView() {

    }

    /**
     * Returns 0 when the context is null, as getActivity() is when the fragment is not attached.
     */
    private int getId(Context context, String idName) {
        if (context != null) {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        } else {
            return 0;
        }
    }

    private int getLayoutId(Context context, String layoutName) {
        if (context != null) {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        } else {
            return 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sizing is applied again because width and height swap between orientations.
        setLayout();
    }

    /**
     * Landscape gives 480dp wide by 310dp tall, with the height capped at screen height minus
     * 56dp; portrait gives 310dp wide by 480dp tall with no cap; any other orientation leaves the
     * params as they are. Example at density 2.0: the landscape height is 620px, and on a screen
     * 600px high the cap is 600 − 112 = 488px.
     */
    protected void setLayout() {
        try {
            int orientation = getResources().getConfiguration().orientation;
            ViewGroup.LayoutParams layoutParams = commonErrorView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480,
                        getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310,
                        getResources().getDisplayMetrics());
                if (layoutParams.height > getScreenHeight(getActivity()) - dp2px(getActivity(), 56)) {
                    layoutParams.height = getScreenHeight(getActivity()) - dp2px(getActivity(), 56);
                }
                commonErrorView.setLayoutParams(layoutParams);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480,
                        getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310,
                        getResources().getDisplayMetrics());
                commonErrorView.setLayoutParams(layoutParams);
            }
        } catch (Throwable throwable) {
            // Any failure, such as a missing view or a detached activity, is logged and the size
            // stays unchanged.
            throwable.printStackTrace();
        }
    }

    public int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds positive values to nearest: 10dp at density 1.75 is
        // 17.5, giving 18 rather than 17.
        return (int) (dpVal * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Full height of the default display in pixels, or 0 when the context is null.
     */
    public int getScreenHeight(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        } else {
            return 0;
        }
    }

    @Override
    public void onKeyBackEvent() {

    }
}
