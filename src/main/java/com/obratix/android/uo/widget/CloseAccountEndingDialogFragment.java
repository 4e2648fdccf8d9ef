/*
 * Final confirmation dialog of account closing. It shows the "tips" text from the bundle, or a
 * string resource when that text is absent. On confirm it dismisses itself and adds a JSON "data"
 * entry (voucher_no, close_time, enabled=true) to the same bundle. It then either passes the
 * bundle to the SDK's closeAccountListener and records a tracking event, or, with no listener,
 * finishes the task and exits the process. Both branches reset the cloud-storage register state.
 */
package com.obratix.android.uo.widget;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAccountEndingDialogFragment extends BaseDialogFragment {

    UOTextView confirmBtn;
    TextView descTV;
    /**
     * Carries "tips", "voucher_no" and "close_time" in, and is changed in place with "data".
     * initFragmentView tolerates null, but the confirm handler reads it unchecked.
     */
    Bundle mBundle;
    public AbsGameSdk mGameSdk;
    String tips;

    public CloseAccountEndingDialogFragment(){

    }

    public CloseAccountEndingDialogFragment(Bundle mBundle, AbsGameSdk mGameSdk) {
        this.mBundle = mBundle;
        this.mGameSdk = mGameSdk;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_ending"), container, false);
    }

    @Override
    public void initFragmentView() {
        descTV = (TextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_ending_warning"));
        confirmBtn = (UOTextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_ending_continue"));
        confirmBtn.setOnClickListener(clickListener);
        // A null bundle, a missing key or an empty string all fall back to the resource text.
        if (mBundle != null && mBundle.getString("tips") != null && !mBundle.getString("tips").equals("")) {
            tips = mBundle.getString("tips");
        } else {
            tips = getString(ResourceUtil.getStringId(getActivity(), "bsgame_account_unregister_ending_warning"));
        }
        descTV.setText(tips);
    }

    /**
     * Inherits a one-second debounce, so a double tap on confirm runs the closing sequence only
     * once.
     */
    private CustomClickListener clickListener = new CustomClickListener() {

        @Override
        public void onCustomClick(View v) {
            if (v.getId() == confirmBtn.getId()) {
                // The AllowingStateLoss variant lets the dismiss go through even if the activity
                // has already saved its state.
                dismissAllowingStateLoss();
                String voucher_no = mBundle.getString("voucher_no");
                // getLong returns 0 when "close_time" is absent, so the JSON then carries 0.
                long close_time = mBundle.getLong("close_time");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("voucher_no", voucher_no);
                    jsonObject.put("close_time", close_time);
                    jsonObject.put("enabled", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonObjectStr = jsonObject.toString();
                LogUtils.i("jsonObjectStr:" + jsonObjectStr);
                // Because the bundle is changed in place, the listener receives the original keys
                // plus "data".
                mBundle.putString("data", jsonObjectStr);
                if (mGameSdk.closeAccountListener != null) {
                    mGameSdk.closeAccountListener.onSuccess(mBundle);
                    UOTrackUtil.trackCloseAccountEvent("closeAccountApplyEnd", null);
                } else {
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity; the 600 ms delay lets that start before the process is
                    // ended.
                    getActivity().finishAffinity();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 600);
                    LogUtils.i("注销账号回调接口closeAccountListener为空");
                }
                // Runs in both branches; in the no-listener branch it executes immediately, before
                // the delayed exit fires.
                cleanLocalData();
            }
        }
    };

    private void cleanLocalData() {
        CloudStorageUtil.getInstance().resetRegisterState();
    }
}
