/*
 * Shows an account that is waiting to be closed, with a live countdown. initFragmentView formats
 * the apply time, works out the remaining milliseconds from the user's close_time and server_time,
 * fills both placeholders in a string resource and starts a one-second Timer. Each tick lowers the
 * shared diffTime and posts a text refresh to the main-thread Handler; onDestroyView cancels the
 * timer and clears pending posts. Continue asks ObraTixProxyHelper to cancel the closing and
 * reports to the UserListener through onLoginFailed in both outcomes, while logout ends the
 * process.
 */
package com.obratix.android.uo.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.android.proxy.R;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CloseAccountWaitingDialogFragment extends BaseDialogFragment {
    private TextView contentTv;
    private TextView continueTv;
    private TextView logoutTv;

    private Handler mHandler;
    private Timer timer;
    /**
     * Remaining milliseconds until closing. It is written on the Timer thread and read on the main
     * thread by the posted runnables and by the cancel callback.
     */
    private long diffTime;
    private String formatApplyTime;
    private String tips;
    private boolean time;

    /**
     * Both are null after the no-argument constructor; the try block in initFragmentView catches
     * the NullPointerException, leaving the text unset and the timer unscheduled.
     */
    private User mUser;
    private UserListener mListener;

    public CloseAccountWaitingDialogFragment(){

    }

    public CloseAccountWaitingDialogFragment(UserListener mListener, User mUser) {
        this.mListener = mListener;
        this.mUser = mUser;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_waiting"), container, false);
    }

    @Override
    public void initFragmentView() {
        contentTv = (TextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getActivity(), "bsgame_account_unregister_waiting_content"));
        continueTv = (TextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getActivity(), "bsgame_account_unregister_waiting_continue"));
        logoutTv = (TextView) rootView.findViewById(com.base.commonlib.utils.ResourceUtil.getId(getActivity(), "bsgame_account_unregister_waiting_logout"));
        continueTv.setOnClickListener(clickListener);
        logoutTv.setOnClickListener(clickListener);
        int tipsId = com.base.commonlib.utils.ResourceUtil.getStringId(getActivity(), "bsgame_string_account_unregister_waiting_content");
        tips = getResources().getString(tipsId);
        // Uses the default time zone and unpadded-free fixed fields; the literal Chinese unit
        // characters are part of the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        mHandler = new Handler(Looper.getMainLooper());
        timer = new Timer();
        try {
            // apply_time is in seconds; the 1000L factor converts it to milliseconds in long
            // arithmetic, which avoids int overflow.
            formatApplyTime = sdf.format(new Date(mUser.apply_time * 1000L));
            // Measured against server_time rather than the device clock. Example: 90061 s
            // remaining gives 90,061,000 ms.
            diffTime = (mUser.close_time - mUser.server_time) * 1000L;
            contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));
            // The first tick comes after one second because the initial text has just been set; a
            // TimerTask can be scheduled only once, so a second call throws and is caught here.
            timer.schedule(timerTask, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops future ticks, and clearing the Handler drops refreshes already posted,
        // so no update reaches contentTv after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Subtracts a fixed 1000 each tick without checking real time, so any Timer delay
            // builds up as drift.
            diffTime = diffTime - 1000;
            // After reaching zero the task keeps running; diffTime goes negative and each tick
            // reposts the zero text.
            if (diffTime > 0) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));
                        }
                    });
                }
            } else {
                time = true;
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A fixed zero string is used because countDownTime would print
                            // negative parts for negative input.
                            contentTv.setText(assembleTips(tips, formatApplyTime, "00天00时00分00秒"));
                        }
                    });
                }
            }
        }
    };

    /**
     * replace swaps every occurrence of each placeholder; a placeholder missing from the resource
     * leaves that part unchanged.
     */
    private String assembleTips(String tips, String applyTime, String countDownTime) {
        String responseTips = tips.replace("{APPLY_TIME}", applyTime)//申请时间
                .replace("{COUNTDOWN}", countDownTime);
        return responseTips;
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            // Compares against generated R.id constants, while the views were looked up by name
            // through ResourceUtil, so both must resolve to the same ids.
            if (v.getId() == R.id.bsgame_account_unregister_waiting_continue) {
                ObraTixProxyHelper.cancelUnregisterAccount(getActivity(), mUser.user_token, new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        ToastUtil.showToast(getActivity(), "已撤销注销申请，请重新登录");
                        dismiss();
                        ObraTixError error = new ObraTixError();
                        error.setErrorMessage("已撤销注销申请，请重新登录");
                        // Even a successful cancel is reported through onLoginFailed, with the
                        // toast text and this fixed code, so the listener sees a failed login.
                        error.setErrorCode(500109);
                        mListener.onLoginFailed(error);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        // The message depends on whether the local countdown has run out; in both
                        // cases the server's error is forwarded unchanged.
                        if (diffTime <= 0) {
                            ToastUtil.showToast(getActivity(), "账号注销成功，请重新登录");
                        } else {
                            ToastUtil.showToast(getActivity(), "撤销注销申请失败!");
                        }
                        mListener.onLoginFailed(error);
                    }
                });
            } else if (v.getId() == R.id.bsgame_account_unregister_waiting_logout) {
                try {
                    // Finishes the task's activities, then exits after 600 ms; if anything here
                    // throws, such as a null activity, the process exits at once with status 1.
                    getActivity().finishAffinity();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.i("finish-----1");
                            System.exit(0);
                        }
                    }, 600);
                } catch (Exception e) {
                    LogUtils.i("finish-----2");
                    e.printStackTrace();
                    System.exit(1);
                }
            }
        }
    };

    /**
     * 计算倒计时间
     */
    private String countDownTime(long diffTime) {
        // Splits milliseconds into days, hours, minutes and seconds without padding. Example:
        // 90,061,000 ms gives day 1; hour 25-24=1; min 1501-1440-60=1; s 90061-86400-3600-60=1,
        // which prints "1天1时1分1秒".
        long day = diffTime / (24 * 60 * 60 * 1000);
        long hour = (diffTime / (60 * 60 * 1000) - day * 24);
        long min = ((diffTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diffTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        return day + "天" + hour + "时" + min + "分" + s + "秒";
    }
}
