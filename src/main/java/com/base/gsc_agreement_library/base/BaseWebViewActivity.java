/*
 * Hosts a CommonWebView inside a dialog-sized activity and relays its page events to the rest of
 * the SDK. onCreate registers the JS bridge handlers, inflates the subclass layout and then runs
 * initView, adjustDialogSize and initExtra in that order. initView looks up the views and
 * registers this activity as the web view's agreement and close listener, so SSL and HTTP errors
 * and close requests come back here. The shouldSaveState flag links finish() to onDestroy: the
 * agreement type is saved on destroy only if this class's finish() has not run.
 */
package com.base.gsc_agreement_library.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.AgreementUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.BusinessInfoImpl;
import com.calvalio.webcontainer.CommonWebView;
import com.calvalio.webcontainer.bridgehandler.FinishWithJsonJSBridge;
import com.calvalio.webcontainer.bridgehandler.OpenUriBridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.util.WebContainerUtil;

/**
 * Registered in initView as both the agreement web listener and the close listener of its
 * CommonWebView, so that view calls back into sslError, httpError and onClose.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements
        CommonWebView.AgreementWebInterface,
        CommonWebView.OnCommonWebViewCloseListener, OnBridgeCallback {

    /**
     * Passed to every PatchProxy.proxy call below; when the proxy result reports isSupported, the
     * method skips its own body and returns early, or returns the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public CommonWebView commonWebView;
    /**
     * Set by loadUrl and read in onDestroy to work out which agreement type to save.
     */
    public String url;
    public LinearLayout baseWebLayout;

    /**
     * Static accessor the anonymous dialog listener in httpError uses to reach the current web
     * view.
     */
    public static CommonWebView getCommonWebView(BaseWebViewActivity baseWebViewActivity) {
        return baseWebViewActivity.commonWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        if (PatchProxy.proxy(new Object[]{savedInstanceSate}, this, changeQuickRedirect, false, 2248, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceSate);
        // All bridge handlers are registered before the layout is inflated and before any page can
        // load.
        BridgeHandlerController.registerGeneralHandler();
        BridgeHandlerController.registerBridgeHandler("openUri", new OpenUriBridgeHandler());
        // This is the one handler built with a reference to this activity, and it is the one
        // onDestroy unregisters.
        BridgeHandlerController.registerBridgeHandler("finishWithJson", new FinishWithJsonJSBridge(this));
        BusinessInfoImpl bussInfoImpl = new BusinessInfoImpl();
        BridgeHandlerController.registerBusinessHandler(bussInfoImpl.getDeviceInfo(), bussInfoImpl.getGameInfo(), bussInfoImpl.getUserInfo());
        // The layout from initLayout must contain views named "wv_gsc" and "base_web_layout",
        // which initView looks up by name.
        setContentView(initLayout());

        // initView must run first because it assigns baseWebLayout, which adjustDialogSize
        // resizes; initExtra runs last so subclasses see a ready web view.
        initView();
        adjustDialogSize();
        initExtra();
    }

    public void adjustDialogSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            int mOrientation = getResources().getConfiguration().orientation;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) baseWebLayout.getLayoutParams();
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the box is 480x310 dp. At density 2 that is 960x620 px.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
                // The height is capped at the screen height minus 56 dp. At density 2 on a 700 px
                // tall screen, 620 is capped to 700 - 112 = 588.
                if (layoutParams.height > getScreenHeight(BaseWebViewActivity.this) - dpToPx(BaseWebViewActivity.this, 56)) {
                    layoutParams.height = getScreenHeight(BaseWebViewActivity.this) - dpToPx(BaseWebViewActivity.this, 56);
                }
                baseWebLayout.setLayoutParams(layoutParams);
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait swaps the two sizes and has no cap; any other orientation value leaves
                // the layout unchanged.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
                baseWebLayout.setLayoutParams(layoutParams);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Hook for subclasses, called at the end of onCreate.
     */
    public void initExtra() {

    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        commonWebView = this.findViewById(ResourceUtil.getId(this, "wv_gsc"));
        // Hides the close button and toolbar, leaving only the page visible.
        commonWebView.showCloseBtn(false);
        commonWebView.showToolbar(false);
        commonWebView.setAutoParams(true);
        baseWebLayout = this.findViewById(ResourceUtil.getId(this, "base_web_layout"));

        commonWebView.setAgreementWebListener(this);
        commonWebView.setCommonWebViewCloseListener(this);
    }

    @Override
    public void onCallBack(String str) {
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // finish() also clears shouldSaveState, so the onDestroy that follows a close does not
        // save the agreement state.
        finish();

        TagUtils.clearAgreementState();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_web_value", "");
        // Reports the close to the global callback under "cb_web" with an empty
        // "bundle_web_value".
        CallbackManager.getInstance().getCallback().callback("cb_web", bundle);
    }

    public void sslError(final WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (PatchProxy.proxy(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 2252, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any primary error other than SSL_INVALID goes to CommonWebView's own handler when
            // SSL checking is enabled and is cancelled otherwise. Either way it returns without
            // tracking.
            if (sslError.getPrimaryError() != SslError.SSL_INVALID) {
                if (SdkConfig.getInstance().isSslCheckEnabled()) {
                    commonWebView.onReceivedSslError(webView, sslErrorHandler, sslError);
                } else {
                    sslErrorHandler.cancel();
                }
                return;
            }
            // SSL_INVALID is always cancelled, and only this path reaches the tracking call below.
            sslErrorHandler.cancel();
        } catch (Throwable th) {
            // If reading or handling the error throws, the same enabled or disabled choice is
            // applied and the method returns untracked.
            if (SdkConfig.getInstance().isSslCheckEnabled()) {
                commonWebView.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else {
                sslErrorHandler.cancel();
            }
            return;
        }
        trackAgreementEvent("Agreement_onReceivedSslError", webView.getUrl(), "", String.valueOf(sslError.getPrimaryError()));
    }

    public void httpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
        if (PatchProxy.proxy(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 2253, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Below API 23 the error is ignored entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusCode = webResourceResponse.getStatusCode();
            trackAgreementEvent("Agreement_onReceivedHttpError", webView.getUrl(), "", String.valueOf(webResourceResponse.getStatusCode()));
            // Only 404 and 500 of the page itself raise the dialog. "继续" has a null listener and
            // just closes it, while "取消" forwards the error to CommonWebView.
            if ((404 == statusCode || 500 == statusCode) && webResourceRequest.isForMainFrame()) {
                showLoadErrorDialog(null, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2261, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The web view is read through the accessor when the button is clicked,
                        // not when the dialog is built.
                        getCommonWebView(BaseWebViewActivity.this).onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                        dialogInterface.dismiss();
                    }
                });
            }
        }
    }

    public WebView getWebView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2249, new Class[0], WebView.class);
        if (result.isSupported) {
            return (WebView) result.result;
        }
        // Returns the platform WebView wrapped by CommonWebView.
        return commonWebView.getWebView();
    }

    /**
     * load url
     */
    public void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2254, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept so onDestroy can map the last loaded URL to an agreement type.
        this.url = url;
        UpDataModel upDataModel = new UpDataModel();
        // The URL combined with a fresh UpDataModel through WebContainerUtil is handed to the web
        // view as its extra-param URL, while the plain URL is the one actually loaded.
        commonWebView.setUrlWithExtraParams(WebContainerUtil.urlWithObject(url, upDataModel));
        if (commonWebView != null) {
            commonWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state is saved only when this class's finish() has not run and a URL was loaded; a
        // type of -1 from AgreementUtils means no match and nothing is saved.
        if (shouldSaveState && !TextUtils.isEmpty(url)) {
            int agreementTypeByUrl = AgreementUtils.getAgreementTypeByUrl(url);
            if (agreementTypeByUrl != -1) {
                TagUtils.saveAgreementStateNew(String.valueOf(agreementTypeByUrl));
            }
        }
        super.onDestroy();
        // Only "finishWithJson" is removed; the general, "openUri" and business handlers stay
        // registered.
        BridgeHandlerController.unregisterHandler("finishWithJson");
        if (commonWebView != null) {
            // The page is blanked and its cache and history cleared. The view is then detached
            // from its parent before its WebView is destroyed, and the field is nulled.
            commonWebView.getWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            commonWebView.getWebView().clearCache(true);
            commonWebView.getWebView().clearHistory();
            ((ViewGroup) commonWebView.getParent()).removeView(commonWebView);
            commonWebView.getWebView().destroy();
            commonWebView = null;
        }
    }

    public int dpToPx(Context context, float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(f)}, this, changeQuickRedirect, false, 2257, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * get device height
     */
    public int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2258, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null context yields 0. Otherwise the result is the default display's height in pixels.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
        return 0;
    }

    public final void showLoadErrorDialog(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        if (PatchProxy.proxy(new Object[]{onClickListener, onClickListener2}, this, changeQuickRedirect, false, 2259, new Class[]{DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // be pressed. "继续" gets the first listener and "取消" the second.
        new AlertDialog.Builder(super.mContext, android.R.style.Theme_Material_Light_Dialog_Alert).setMessage("加载存在异常，是否继续加载").setPositiveButton("继续", onClickListener).setNegativeButton("取消", onClickListener2).setCancelable(false).create().show();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Read by onDestroy, so after this call the agreement state is no longer saved.
        shouldSaveState = false;
    }

    /**
     * Starts true, so an activity destroyed without going through this class's finish() saves its
     * agreement state.
     */
    public boolean shouldSaveState = true;

    public final void trackAgreementEvent(String str, String str2, String str3, String str4) {
    }
}
