/*
 * Lists the user's game roles before account closing. The constructor captures the role JSON from
 * the SDK's current user. initFragmentView parses that JSON with Gson, hides the list when the
 * result is null, adjusts spacing by entry count and binds an adapter. A shared debounced listener
 * handles the buttons: back reopens the SDK's protocol screen, close only dismisses, and abandon
 * records a tracking event and adds the confirm dialog through the activity's FragmentManager.
 */
package com.obratix.android.uo.widget;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CloseAccountRecordDialogFragment extends BaseDialogFragment {

    GSImageView titleCloseTV;
    GSImageView titleBackTV;
    public AbsGameSdk mGameSdk;
    private ListView recordListView;
    private TextView abandonGameTv, userNameTv;
    /**
     * Holds raw JSON text, taken once at construction. The no-argument constructor leaves it null,
     * which Gson parses to null, so the list is then hidden.
     */
    String gameRole;

    public CloseAccountRecordDialogFragment(){

    }

    public CloseAccountRecordDialogFragment(AbsGameSdk mGameSdk) {
        this.mGameSdk = mGameSdk;
        // Requires mGameSdk and its current user to be non-null; later changes to the user's roles
        // are not picked up.
        gameRole = mGameSdk.getUser().gameRoleJSONString;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_game_record"), container, false);
    }

    @Override
    public void initFragmentView() {
        titleCloseTV = (GSImageView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = (GSImageView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        recordListView = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lv_bsgame_account_unregister_game_record"));
        abandonGameTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_bsgame_account_unregister_record_abandon"));
        userNameTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_user_name"));
        abandonGameTv.setOnClickListener(clickListener);
        titleCloseTV.setOnClickListener(clickListener);
        titleBackTV.setOnClickListener(clickListener);
        // A fixed literal, not a value read from the user.
        userNameTv.setText("玩家");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds model
        // objects rather than maps.
        List<AccountUnregisterGameRoleModel> list = gson.fromJson(gameRole, new TypeToken<List<AccountUnregisterGameRoleModel>>() {}.getType());
        // Gson returns null for null or empty input; "[]" instead yields an empty list that still
        // reaches the adapter.
        if(list == null){
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }
        // With exactly 2 entries the list gets 12 dp of top padding; with 3 or more the dividers
        // become 3 dp; 0 or 1 entries keep the layout defaults.
        if(list.size() ==2){
            // applyDimension converts dp to pixels and the cast truncates; for example, 12 dp at
            // density 1.5 gives 18 px, and 3 dp at 1.5 gives 4.5, stored as 4.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            recordListView.setPadding(0, padding, 0, 0);
        }else if(list.size() > 2){
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            recordListView.setDividerHeight(padding);
        }
        AccountUnregisterGameRoleListViewAdapter adapter = new AccountUnregisterGameRoleListViewAdapter(getDialog().getContext(), list);
        recordListView.setAdapter(adapter);
    }

    /**
     * One debounced instance serves all three buttons, so a tap on any button within 1000 ms of
     * the last accepted tap is ignored.
     */
    private CustomClickListener clickListener = new CustomClickListener() {

        @Override
        public void onCustomClick(View v) {
            //返回
            if (v.getId() == titleBackTV.getId()) {
                dissmissDialog();
                if (mGameSdk != null) {
                    mGameSdk.showUnregisterAccountProtocol(getActivity());
                }
            } else if (v.getId() == titleCloseTV.getId()) {
                //关闭
                dissmissDialog();
            } else if (v.getId() == abandonGameTv.getId()){
                UOTrackUtil.trackCloseAccountEvent("closeAccountDesc", null);
                dissmissDialog();
                // The confirm dialog receives the same SDK object, so the flow keeps one SDK
                // instance.
                CloseAccounConfirmDialogFragment confirmDialogFragment = new CloseAccounConfirmDialogFragment(mGameSdk);
                FragmentTransaction mFragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                mFragmentTransaction.add(confirmDialogFragment, "CloseAccounConfirmDialogFragment");
                // commitAllowingStateLoss lets the add succeed after the state is saved, but the
                // dialog is not restored if the activity is recreated.
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }
    };


    private void dissmissDialog() {
        dismiss();
    }

}
