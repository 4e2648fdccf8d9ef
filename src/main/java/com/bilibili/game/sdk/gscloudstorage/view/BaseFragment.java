/*
 * Base fragment that owns a loading dialog and sends page-view, exposure and click events through
 * the shared connect manager, each tagged with the subclass's pageName(). The dialog exists only
 * between onViewCreated and onDestroyView, so show or hide calls outside that window do nothing. A
 * single-permission runtime request helper is also provided.
 */
package com.bilibili.game.sdk.gscloudstorage.view;

import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.bilibili.game.sdk.gscloudstorage.utils.ToastUtils;
import com.gs.base.mvp.IView;
import com.gs.base.utils.DialogUtils;

public abstract class BaseFragment extends Fragment implements IView {
    private Dialog loadingDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page view is reported only when the fragment becomes visible; becoming hidden reports
        // nothing.
        if(isVisibleToUser){
            BaseSDKConnectManager.getInstance().reportPageViewEvent(true,pageName(),"","","1",null);
        }
    }

    public abstract String pageName();

    /**
     * Needs an attached fragment, since getActivity() is used. The request is made only on API 23
     * or later and only if the permission is not yet granted. The answer comes back through
     * onRequestPermissionsResult with the same requestCode.
     */
    public void checkPermission(String permission,int requestCode) {
        // 1. 检查是否已经有该权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // 2. 权限没有开启，请求权限
                this.requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtils.showMessage(getActivity(), msg);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh dialog is built each time the view is created, so a recreated view gets a new
        // one.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    public void showLoadingDialog() {
        // The isShowing checks make repeated show or hide calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the reference is dropped so no dialog window is left open after the
        // view is gone.
        hideLoadingDialog();
        loadingDialog = null;
        super.onDestroyView();
    }

    /**
     * Kept only for the IView contract and forwards to the loading-dialog methods.
     */
    @Deprecated
    @Override
    public void showDialog() {
        showLoadingDialog();
    }

    @Deprecated
    @Override
    public void hideDialog() {
        hideLoadingDialog();
    }

    /**
     * 打点，页面或控件曝光
     */
    public void logView(String reportEle,String elePos){
        // Passes zero for both duration and time on a plain exposure.
        logView(reportEle,elePos,0,0);
    }
    /**
     * 打点
     * @param duration 停留时长
     * @param reportTime 发生时间
     */
    public void logView(String reportEle,String elePos,long duration,long reportTime){
        BaseSDKConnectManager.getInstance().reportExposureEvent(true,pageName(),elePos,reportEle,"1",null,duration,reportTime);
    }

    /**
     * 点击上报
     */
    public void logClick(String reportEle,String elePos){
        BaseSDKConnectManager.getInstance().reportClickEvent(true,pageName(),elePos,reportEle,"1",null);
    }
}
