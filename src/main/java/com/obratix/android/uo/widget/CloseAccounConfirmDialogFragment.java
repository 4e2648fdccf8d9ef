/*
 * Shows the confirmation step of account unregistration, with a warning text of which part is
 * coloured. Close only dismisses. Back dismisses, sends a tracking event and opens
 * CloseAccountRecordDialogFragment. Confirm sends a tracking event and calls
 * ObraTixProxyHelper.applyUnregisterAccount with the SDK's user token. On success it swaps in
 * CloseAccountEndingDialogFragment built from the returned Bundle, and on failure it shows a
 * toast. getRootView builds the content and initFragmentView wires the controls found in rootView.
 */
package com.obratix.android.uo.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

public class CloseAccounConfirmDialogFragment extends BaseDialogFragment {

    GSImageView titleCloseTV;
    GSImageView titleBackTV;
    UOTextView confirmBtn;


    AbsGameSdk mGameSdk;

    /**
     * The framework re-creates fragments through the public no-argument constructor, so such an
     * instance has a null mGameSdk. Back then only dismisses, and confirm dismisses without
     * applying.
     */
    public CloseAccounConfirmDialogFragment(){

    }

    public CloseAccounConfirmDialogFragment(AbsGameSdk mGameSdk) {
        this.mGameSdk = mGameSdk;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(),"bsgame_uo_account_unregister_confirm"), container,false);
        TextView mConfirmText = (TextView) mContentView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_string_account_unregister_confirm_text"));
        String textData = "请注意，账号注销仅支持账号所有者操作，非账号本人禁止操作注销\n" +
                "\n" +
                "注销完成后，你的游戏数据将无法恢复，请慎重操作";
        SpannableString spannableString = new SpannableString(textData);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF20AAE2"));
        // The span covers characters 38 through 49 of textData, because the end index is
        // exclusive; editing the text means recounting these indexes.
        spannableString.setSpan(colorSpan, 38, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConfirmText.setText(spannableString);
        return mContentView;
    }

    @Override
    public void initFragmentView() {
        titleCloseTV = (GSImageView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = (GSImageView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        confirmBtn = (UOTextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "tv_bsgame_account_unregister_record_abandon"));
        confirmBtn.setOnClickListener(clickListener);
        titleBackTV.setOnClickListener(clickListener);
        titleCloseTV.setOnClickListener(clickListener);
    }

    private CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View view) {
            if(view.getId() == titleCloseTV.getId()) {
                dismiss();
            }else if(view.getId() == titleBackTV.getId()) {
                dismiss();
                // The back event is tracked even when there is no SDK, and the null check only
                // stops the record dialog from opening.
                UOTrackUtil.trackCloseAccountEvent("closeAccountTitleBack", null);
                if (mGameSdk == null) {
                    return;
                }
                CloseAccountRecordDialogFragment closeAccountRecordDialogFragment = new CloseAccountRecordDialogFragment(mGameSdk);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(closeAccountRecordDialogFragment, "CloseAccountRecordDialogFragment");
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // is saved, but such a change may not be restored later.
                transaction.commitAllowingStateLoss();
            }else if(view.getId() == titleCloseTV.getId()) {
                dismiss();
            }else if(view.getId() == confirmBtn.getId()) {
                // The apply event is tracked before the SDK check, so it is logged even when no
                // request is sent.
                UOTrackUtil.trackCloseAccountEvent("closeAccountApply",null);
                if (mGameSdk == null) {
                    dismiss();
                    return;
                }
                ObraTixProxyHelper.applyUnregisterAccount(getActivity(), mGameSdk.getUserToken(), new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        try {
                            // The try block keeps an exception from crashing the app; for example
                            // getActivity returns null once the fragment is detached, and the
                            // error is printed instead.
                            dismiss();
                            CloseAccountEndingDialogFragment closeAccountEndingDialogFragment = new CloseAccountEndingDialogFragment(data, mGameSdk);
                            FragmentManager fragmentManager = getActivity().getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.add(closeAccountEndingDialogFragment, "CloseAccountEndingDialogFragment");
                            transaction.commitAllowingStateLoss();

                            UOTrackUtil.trackCloseAccountEvent("closeAccountApplySucc",null);
                            LogUtils.i("账号注销成功回调----");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        // The toast uses getActivity and leaves the dialog open so the user can
                        // try again.
                        ToastUtil.showToast(getActivity(),"注销账号失败");
                        LogUtils.i("账号注销失败回调----");
                    }
                });
            }
        }
    };
}
