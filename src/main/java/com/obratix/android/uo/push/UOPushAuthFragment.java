/*
 * Shows a dialog that asks the user to turn on notifications and reports back when the dialog is
 * gone. It inflates a layout looked up by name and tracks a show event once the view exists. The
 * close button dismisses at once. The settings button opens the system settings only when the push
 * core class loads, and it ignores repeat taps for one second. Either tap sets a flag, so the
 * dialog closes itself on its next resume, such as the return from settings. onDestroy hands the
 * fragment's arguments to the listener that setCallbackListener stored.
 */
package com.obratix.android.uo.push;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.widget.BaseDialogFragment;
import com.gs.push.core.PushService;

public class UOPushAuthFragment extends BaseDialogFragment {
    public static final String TAG = "GSCPushAuthFragment";
    private TextView tvSubmit;
    private ImageView imgClose;

    CallbackListener mCallbackListener;

    /**
     * Tap gate for the settings button: cleared on a tap and set again by a Runnable posted 1000
     * ms later, whether or not settings actually opened.
     */
    private boolean settingButtonAvailable = true;
    /**
     * Set by either button. onResume reads it, so before any tap a resume leaves the dialog open.
     */
    private boolean isButtonClicked = false;

    Bundle mBundle = getArguments();

    public void setCallbackListener(CallbackListener mCallbackListener) {
        this.mCallbackListener = mCallbackListener;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "obratix_push_layout_authorization"), container, false);
    }

    @Override
    public void initFragmentView() {
        // Both views are looked up by resource name in the inflated root, using the dialog's
        // context.
        imgClose = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_close"));
        tvSubmit = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_submit"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initEvent();
        UOTrackUtil.trackPushEvent("pushNotificationShow");
    }


    private void initEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before dismissing, so a resume that arrives while the dismissal
                // is pending also dismisses.
                isButtonClicked = true;
                UOTrackUtil.trackPushEvent("pushNotificationClose");
                dismissAllowingStateLoss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isButtonClicked = true;
                // A second tap within 1000 ms of the first falls through to the log branch and
                // does nothing else.
                if (settingButtonAvailable) {
                    settingButtonAvailable = false;
                    if (UOPushHelper.getInstance().checkGSPushCoreLib()) {
                        UOTrackUtil.trackPushEvent("pushNotificationSetting");
                        PushService.goToSystemSetting(getActivity());
                    }
                    // A Handler made without a looper binds to the current thread's looper, so the
                    // reset runs on the UI thread that handled the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            settingButtonAvailable = true;
                        }
                    }, 1000);
                } else {
                    LogUtils.i("PUSH::按钮点击太过频繁，拦截");
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("PUSH::PushAuth.onResume");

        // After the settings screen closes, the host activity resumes, and this branch closes the
        // dialog.
        if (isButtonClicked) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.i("PUSH::PushAuth.onDestroy");
        super.onDestroy();
        LogUtils.i("PUSH::onDestory--");
        // Reached for every dismissal path, including back press, the close button and the resume
        // after settings. A dialog the platform recreated has no listener.
        if (mCallbackListener != null) {
            // The arguments here are the bundle the helper passed to setArguments, so the caller
            // gets back the same bundle it gave.
            mCallbackListener.onSuccess(getArguments());
        }
    }
}
