/*
 * Shows the account-unregister description dialog. getRootView inflates the layout, puts the game
 * name into its placeholder and keeps the loading view. Each onResume asks ObraTixProxyHelper for
 * the description text using the SDK's user token, then hides the loading view whether the request
 * succeeds or fails. initFragmentView reads rootView, which it expects to already hold the
 * inflated layout, and wires the close button and the apply button; apply hands the current
 * activity to the SDK's protocol screen.
 */
package com.obratix.android.uo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;

public class CloseAccountDescDialogFragment extends BaseDialogFragment {

    GSImageView titleCloseTV;
    GSImageView titleBackTV;
    TextView applyTV;
    TextView descTV;
    RelativeLayout loading;
    /**
     * Supplies both the user token and the protocol screen; the no-argument constructor leaves it
     * null, so it must be set before the fragment resumes or a button is tapped.
     */
    public AbsGameSdk gameSdkProxyCommonImp;

    public CloseAccountDescDialogFragment(){

    }

    public CloseAccountDescDialogFragment(AbsGameSdk gameSdkProxyCommonImp) {
        this.gameSdkProxyCommonImp = gameSdkProxyCommonImp;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_desc"), container, false);
        descTV = view.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_desc"));
        // Replaces the literal placeholder together with its surrounding title brackets; if the
        // layout text lacks that exact sequence, the text stays unchanged.
        descTV.setText(descTV.getText().toString().replace("《{游戏名称}》", "《" + BSGameInfo.getInstance().appName + "》"));
        loading = view.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_desc_loading"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this dialog sends another
        // request and may overwrite the text again.
        ObraTixProxyHelper.initUnregisterAccount(getActivity(), new CallbackListener() {
            @Override
            public void onSuccess(final Bundle bundle) {
                // A no-argument Handler binds to the looper of the thread that calls onSuccess, so
                // that thread needs a looper for the post to work.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty "ret" value keeps the text already shown, which is
                        // the layout text with the game name filled in.
                        String descContent = bundle.getString("ret");
                        if (!TextUtils.isEmpty(descContent)) {
                            descTV.setText(descContent);
                        }
                        loading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onFailed(ObraTixError error) {
                // On failure only the loading view is hidden, so the layout text remains. Unlike
                // onSuccess, this path touches the view directly without posting.
                LogUtils.e("init unregister failed");
                loading.setVisibility(View.GONE);
            }
        }, gameSdkProxyCommonImp.getUserToken());
    }

    @Override
    public void initFragmentView() {
        titleCloseTV = (GSImageView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = (GSImageView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        applyTV = (TextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "tc_bsgame_account_unregister_apply"));
        titleCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // INVISIBLE rather than GONE keeps the back icon's space, so the title row keeps its
        // layout while the icon cannot be seen.
        titleBackTV.setVisibility(View.INVISIBLE);
        applyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                LogUtils.i("申请注销账号——-" + activity.getLocalClassName());
                // The protocol screen is opened before dismiss, while the fragment is still
                // attached and getActivity still returns the activity.
                gameSdkProxyCommonImp.showUnregisterAccountProtocol(activity);
                dismiss();
            }
        });
    }
}
