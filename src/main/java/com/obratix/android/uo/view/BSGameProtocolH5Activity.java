/*
 * Shows an agreement page in a WebView inside a fixed-size, dialog-like activity and turns the
 * user's answer into a value posted to ProtocolObserver. onCreate picks one of two modes from the
 * intent. In developer mode a ProtocolType picks a fixed page. Otherwise a ProtocolModel plus
 * figureData choose the query flags. setData configures the WebView, builds and loads the URL, and
 * starts a 10-second watchdog that closes the activity unless the page calls onJSAndDomReady
 * first. The page answers through two script interfaces that both reach oldFinishWithJsonLogic.
 * The two web clients share the error flag to decide between the page and the retry view.
 */
package com.obratix.android.uo.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;
import com.base.commonwidget.errorview.CornerTextView;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.ProtocolType;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.PrivacyUtil;
import com.base.commonlib.utils.ResourceUtil;
import com.base.commonlib.buvid.SPUtils;
import com.obratix.android.uo.utils.UOTrackUtil;

import org.json.JSONObject;

public class BSGameProtocolH5Activity extends Activity {
    /**
     * Global name under which JSBridge is exposed to page scripts; page code must call
     * finishWithJson or close on exactly this name.
     */
    private static final String JAVASCRIPT_NAME = "BiliJsObject";
    /**
     * Global name for JSShakeBridge, whose onJSAndDomReady call is the handshake that stops the
     * load watchdog.
     */
    private static final String DOMREADY_JAVASCRIPT_NAME = "JSShakeBridge";
    /**
     * Type value for startActivity that selects developer mode; any other value starts an intent
     * with no extras, so onCreate finds no model and calls finish.
     */
    public static final int PROTOCOL_FOR_DEV = 1;
    private static final String PROTOCOL_CALLBACK = "protocol_callback";
    private static final String PROTOCOL_TYPE = "protocol_type";
    private WebView mWebView;
    private ProtocolModel model;
    private boolean alreadyLogin = false;
    private boolean updatePop = false;
    /**
     * privacyProtocol, userProtocol and updateProtocol hold 0 or 1, are set by figureData and are
     * appended to the page URL in model mode.
     */
    private int privacyProtocol = 0;
    private int userProtocol = 0;
    private int updateProtocol = 0;
    /**
     * True only when launched with PROTOCOL_FOR_DEV; it selects the fixed URLs and is the only
     * case where the back key works.
     */
    private boolean protocolCallback = false;
    /**
     * Read only in developer mode and otherwise stays null; UNREGISTER_ACCOUNT changes the URL,
     * cache mode, toast type and the retry give-up path.
     */
    private ProtocolType innerProtocolType;

    private RelativeLayout protocolRoot;
    private CornerTextView errorTextView;
    private LinearLayout protocolErrorContainer;
    private LinearLayout protocolLoadingContainer;
    private ImageView protocolLoading;
    /**
     * Spinner rotation, built on the first progress callback and cancelled in onDestroy.
     */
    private ObjectAnimator animation;

    // 协议toast
    private int protocolToastType = -1;
    /**
     * Counts reload taps on the error button; once it reaches 3, the next tap gives up instead of
     * reloading.
     */
    private int retryCount = 0;
   //打速标记
    private boolean isJSCalled = false;
    //打速等待机制的时长
    private int domReadyDelayTime = 10 * 1000;
    /**
     * Set while the spinner runs, so repeated progress callbacks below 100 do not restart the
     * animator.
     */
    private boolean isAlreadyStartAnim = false;
    private Handler mainHandler;

    /**
     * Lazily created handler on the main looper; only the watchdog posts to it, so
     * removeCallbacksAndMessages(null) clears exactly the pending timeout.
     */
    private Handler getMainHandler() {
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cookies are cleared before anything loads, so the page starts without earlier session
        // cookies.
        clearCookies(BSGameProtocolH5Activity.this); // 清除所有cookie
        setContentView(ResourceUtil.getLayoutId(this, "bsgame_uo_protocol_h5_layout"));
        // Touches outside the window do not close it; the user has to answer through the page.
        setFinishOnTouchOutside(false);

        // The extra set by startActivity decides the mode: developer mode reads only the
        // ProtocolType, and model mode reads the model and its display options.
        protocolCallback = getIntent().getBooleanExtra(PROTOCOL_CALLBACK, false);
        if (protocolCallback) {
            innerProtocolType = (ProtocolType) getIntent().getSerializableExtra(PROTOCOL_TYPE);
        } else {
            model = getIntent().getParcelableExtra("privacy_protocol");
            alreadyLogin = getIntent().getBooleanExtra("already_login", false);
            updatePop = getIntent().getBooleanExtra("needUpdate", false);
            protocolToastType = getIntent().getIntExtra("protocol_toast_type", -1);
            // Without a model there is no privacy URL to build, so model mode closes at once.
            if (null == model) {
                finish();
            }
        }
        // Views must be bound before setData, which attaches listeners to them and drives the
        // WebView.
        findViews();
        setData();
    }

    /**
     * @param context
     * @param type    普通启动
     */
    public static void startActivity(Context context, int type, ProtocolType protocolType) {
        // A null context is ignored silently and no activity is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BSGameProtocolH5Activity.class);
        if (type == PROTOCOL_FOR_DEV) {  //开发者主动拉起
            intent.putExtra(PROTOCOL_CALLBACK, true);
            intent.putExtra(PROTOCOL_TYPE, protocolType);
        }
        context.startActivity(intent);
    }

    private void findViews() {
        protocolRoot = findViewById(ResourceUtil.getId(BSGameProtocolH5Activity.this, "bsgame_protocol_root"));
        mWebView = (WebView) findViewById(ResourceUtil.getId(BSGameProtocolH5Activity.this, "bsgame_privacy_web"));
        protocolErrorContainer = (LinearLayout) findViewById(ResourceUtil.getId(BSGameProtocolH5Activity.this, "bsgame_privacy_protocol_error"));
        protocolLoadingContainer = (LinearLayout) findViewById(ResourceUtil.getId(BSGameProtocolH5Activity.this, "bsgame_privacy_protocol_loading_container"));
        protocolLoading = findViewById(ResourceUtil.getId(BSGameProtocolH5Activity.this, "bsgame_privacy_loading"));
        errorTextView = (CornerTextView) findViewById(ResourceUtil.getId(BSGameProtocolH5Activity.this, "tv_common_refresh"));
        // The -1 orientation is not used, because setSize false makes setLayout read the current
        // configuration instead.
        setLayout(-1, false);
    }

    private void setData() {
        LogUtils.i("UA::setData");
        // Runs first because the URL built below reads the flags that figureData sets.
        figureData(model);
        errorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: retryCount starts at 0, and taps one to three each reload and increment
                // it up to 3. The fourth tap finds 3 and takes the give-up path, which matches a
                // page answer with skip 1.
                if (retryCount >= 3) { //重试超过三次直接忽略，[同意]走忽略逻辑，【拒绝】走拒绝逻辑
                    // When closing an account, giving up posts no observer value and only
                    // finishes.
                    if (innerProtocolType != ProtocolType.UNREGISTER_ACCOUNT) {
                        // Toast type 1 records consent on the device and posts 129, type 2 posts
                        // 130, and any other type posts -1.
                        if (protocolToastType == 1) {
                            Logger.d("setAgreePrivacyPolicy");
                            DeviceUtil.getInstance(BSGameProtocolH5Activity.this).setAgreePrivacyPolicy();
                            ProtocolObserver.getInstance().updateValue(129);
                        } else if (protocolToastType == 2) {
                            ProtocolObserver.getInstance().updateValue(130);
                        } else {
                            ProtocolObserver.getInstance().updateValue(-1);
                        }
                    }
                    Logger.e("finish-2");
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.ignore.view", null);
                    finish();
                } else {  // 页面重试
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refresh.click", null);
                    retryCount++;
                    // Error views are hidden and the spinner is shown before reloading;
                    // onPageFinished or onReceivedTitle show the error views again if the reload
                    // fails.
                    protocolErrorContainer.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.GONE);
                    protocolLoadingContainer.setVisibility(View.VISIBLE);
                    mWebView.reload();
                    LogUtils.i("UA::reload");
                    // Restarts the 10-second handshake wait for the reload, because processError
                    // cancels the earlier one.
                    addWebViewReadyMonitor();
                }
            }
        });

        // A transparent background lets the layout behind the WebView show through while the page
        // draws.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);   //启用内置缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);   //隐藏缩放控件
        }
        settings.setUseWideViewPort(true);     // 支持viewport
        // JavaScript must be on, or the page cannot reach either bridge object.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);   // 支持自动加载图片
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);    //适应内容大小
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView load some HTTP subresources on an HTTPS page
            // under its own rules.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //WebView加载web资源
        mWebView.setWebViewClient(new MWebViewClient());
        // Drives the loading spinner and detects error pages by their title.
        mWebView.setWebChromeClient(new MWebChromeClient());

        final JSBridge bridge = new JSBridge(this);

        // Closing an account forces toast type 3, so an agree answer posts 3 and a refuse answer
        // only finishes instead of exiting the process.
        if (innerProtocolType == ProtocolType.UNREGISTER_ACCOUNT) {
            protocolToastType = 3;
        }
        mWebView.addJavascriptInterface(bridge, JAVASCRIPT_NAME);
        // Two objects are exposed: JSBridge for answers and JSShakeBridge for the ready handshake
        // and its own close.
        mWebView.addJavascriptInterface(new JSShakeBridge(), DOMREADY_JAVASCRIPT_NAME);

        mWebView.setHorizontalScrollBarEnabled(false);
        // 移除系统注入的不安全JavascriptInterface
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Sets default zoom, text zoom and initial scale from the screen density and width before
        // the page loads.
        setWebScale(mWebView, settings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Example with a game id of 123: developer mode with PRIVACY_PROTOCOL gives base +
        // "?game_id=123&privacyProtocol=1". Model mode with only privacyProtocol set gives
        // privacyUrl + "?updateProtocol=0&privacyProtocol=1&userProtocol=0&game_id=123&version=1".
        String url = "";
        String game_id = BSGameInfo.getInstance().appId;
        StringBuilder urlStr = new StringBuilder();
        urlStr.setLength(0);
        if (protocolCallback) {
            urlStr.append(innerProtocolType == ProtocolType.UNREGISTER_ACCOUNT
                    ? "https://game.vendor.example/uosdk_privacy/h5/"
                    : "https://game.vendor.example/uosdk_privacy_custom/h5/");
            urlStr.append("?").append("game_id=").append(game_id);
            // Only these three types add a query flag; any other type loads the base URL with just
            // game_id.
            switch (innerProtocolType) {
                case PRIVACY_PROTOCOL:
                    urlStr.append("&privacyProtocol=1");
                    break;
                case USER_PROTOCOL:
                    urlStr.append("&userProtocol=1");
                    break;
                case UNREGISTER_ACCOUNT:
                    // 移除之前缓存，使用新的
                    mWebView.clearCache(true);
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    urlStr.append("&acctclose=1&version=1");
                    break;
                default:
                    break;
            }
            url = urlStr.toString();
        } else {
            if (null != model) {
                urlStr.append(model.getPrivacyUrl()).append("?").append("updateProtocol=").append(updateProtocol)
                        .append("&privacyProtocol=").append(privacyProtocol).append("&userProtocol=").append(userProtocol)
                        .append("&game_id=").append(game_id).append("&version=1");
                url = urlStr.toString();
            }
        }
        // An empty URL means neither mode produced a page, so the activity is closed.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        mWebView.loadUrl(url);
        // The watchdog starts after loadUrl; the page has 10 seconds to call onJSAndDomReady.
        addWebViewReadyMonitor();
    }

    /**
     * 新增等待机制，等待协议页面打速，如果超时触发异常管理
     */
    private void addWebViewReadyMonitor() {
        isJSCalled = false;
        // Clearing first keeps at most one timeout pending, even across repeated reloads.
        getMainHandler().removeCallbacksAndMessages(null);
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isJSCalled) {
                    ProtocolObserver.getInstance().updateValue(129);
                    LogUtils.i("UA:前端页面加载超时，跳过");
                    UOTrackUtil.trackInitEvent("H5TimeOut");
                    finish();
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api",
                            new String[]{"result", "2", "message", "10秒握手超时"});
                }
            }
        }, domReadyDelayTime);
    }

    /**
     * 移除webview就绪监听
     */
    private void removeWebViewReadyMonitor() {
        isJSCalled = true;
        getMainHandler().removeCallbacksAndMessages(null);
    }

    /**
     * With updatePop set, only updateProtocol is 1. Otherwise each of privacy and user is 0 when
     * its switch is off, 1 when its pop switch forces it, and otherwise 1 only for a new user.
     * Example: privacySwitch 1, privacyPopSwitch 0 and is_new_user false give privacyProtocol 0.
     */
    private void figureData(ProtocolModel model) {
        if (updatePop) {  //当次需要升级，只需要更新调整弹窗就可
            updateProtocol = 1;
            privacyProtocol = 0;
            userProtocol = 0;
        } else {   //新增隐私弹窗，调整弹窗二选一
            // In developer mode model is null, so the first getter throws here and is caught,
            // leaving all three flags at 0.
            try {
                updateProtocol = 0;
                int privacySwitch = model.getPrivacySwitch();
                int userAgreementSwitch = model.getUserAgreementSwitch();
                int privacyPopSwitch = model.getPrivacyPopSwitch();
                int userPopSwitch = model.getUserPopSwitch();
                // A missing preference counts as a new user, because the default value passed is
                // true.
                boolean isNewUser = (boolean) SPUtils.get(this, "is_new_user", true);
                if (privacySwitch == 1) {
                    if (privacyPopSwitch == 1) { //强制弹窗
                        privacyProtocol = 1;
                    } else {
                        if (isNewUser) {
                            privacyProtocol = 1;
                        } else {
                            privacyProtocol = 0;
                        }
                    }
                } else {
                    privacyProtocol = 0;
                }

                if (userAgreementSwitch == 1) {
                    if (userPopSwitch == 1) { //强制弹窗
                        userProtocol = 1;
                    } else {
                        if (isNewUser) {
                            userProtocol = 1;
                        } else {
                            userProtocol = 0;
                        }
                    }
                } else {
                    userProtocol = 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Density 240, 320 and 213 use FAR, 120 uses CLOSE, and 160 or any other value uses MEDIUM.
     * The initial scale follows the display width in pixels: a width of 1080 exceeds 650 and gives
     * 190 percent, while 480 falls in the 451 to 520 band and gives 140.
     */
    private void setWebScale(WebView webView, WebSettings webSettings) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom is fixed at 100 percent, so the page text size does not follow the system
            // font scale.
            webSettings.setTextZoom(100);
        } else {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }

        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        if (width > 650) {
            webView.setInitialScale(190);
        } else if (width > 520) {
            webView.setInitialScale(160);
        } else if (width > 450) {
            webView.setInitialScale(140);
        } else if (width > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation, true);
    }

    /**
     * Landscape gives 480 by 320 dp, with the height capped at the screen height minus 56 dp.
     * Example at density 2 with a 600 px screen height: 320 dp is 640 px and the cap is 600 - 112
     * = 488, so the height becomes 488. Portrait gives 310 by 480 dp, and other orientations keep
     * the XML size.
     */
    private void setLayout(int orientation, boolean setSize) {
        try {
            int screenOri = orientation;
            if(!setSize) {
                screenOri = getResources().getConfiguration().orientation;
            }
            // The cast assumes the root's parent is a FrameLayout; any exception here is swallowed
            // and the XML size stays.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) protocolRoot.getLayoutParams();
            if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, getResources().getDisplayMetrics());
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, getResources().getDisplayMetrics());
                int dialogHeight = getScreenHeight(this) - dp2px(this, 56f);
                if (params.height > dialogHeight) {
                    params.height = dialogHeight;
                }
                protocolRoot.setLayoutParams(params);
            } else if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310f, getResources().getDisplayMetrics());
                protocolRoot.setLayoutParams(params);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 before truncation
     * gives 5.
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the display height in pixels, or 0 for a null context.
     */
    public int getScreenHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns the display width in pixels, or 0 for a null context.
     */
    public int getScreenWidth(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * On Lollipop and later all cookies are removed and flushed to storage; older versions go
     * through CookieSyncManager. Any failure is ignored, so the page may still load with old
     * cookies.
     */
    private void clearCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
                cookieSyncManager.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncManager.stopSync();
                cookieSyncManager.sync();
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onBackPressed() {
        // In model mode the back key does nothing, so the page answer is the only way out apart
        // from the timeout or retry give-up paths.
        if (protocolCallback) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the watchdog here keeps a late timeout from posting 129 and calling finish
        // after the activity is gone.
        removeWebViewReadyMonitor();
        if (animation != null) {
            animation.cancel();
        }
        super.onDestroy();
    }

    class MWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress * 1000);
            // One animator is built on first use: a full turn every 800 ms, repeating forever at
            // constant speed.
            if (animation == null) {
                animation = ObjectAnimator.ofFloat(protocolLoading, "rotation", 0f, 360f);
                animation.setDuration(800);
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setRepeatMode(ValueAnimator.RESTART);
                animation.setInterpolator(new LinearInterpolator());
            }

            try {
                // At 100 the spinner is hidden and stopped; below 100 it is shown and started
                // once, guarded by isAlreadyStartAnim.
                if (newProgress == 100) {
                    protocolLoadingContainer.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                        protocolLoading.clearAnimation();
                        isAlreadyStartAnim = false;
                    }
                } else {
                    protocolLoadingContainer.setVisibility(View.VISIBLE);
                    if (animation != null && !isAlreadyStartAnim) {
                        animation.start();
                        isAlreadyStartAnim = true;
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                // A title containing "404", "500" or "Error" counts as a failed load. It hides the
                // WebView, shows the retry views and sets error so onPageFinished reports a
                // failure too. For example, the title "Error 404" takes the first branch.
                if (title.contains("404") || title.contains("500")) {
                    view.setVisibility(View.GONE);
                    protocolErrorContainer.setVisibility(View.VISIBLE);
                    errorTextView.setVisibility(View.VISIBLE);
                    error = true;
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "2", "message", "页面加载出错,title=" + title});
                } else if (title.contains("Error")) { //标题含Error也视为出错
                    view.setVisibility(View.GONE);
                    protocolErrorContainer.setVisibility(View.VISIBLE);
                    errorTextView.setVisibility(View.VISIBLE);
                    error = true;
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "2", "message", "页面加载出错,title=" + title});
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    /**
     * Failure flag shared by both clients: set by the title check and processError, cleared in
     * onPageStarted, and read and then cleared in onPageFinished.
     */
    private boolean error;

    class MWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.i("UA::onPageStarted---");
            super.onPageStarted(view, url, favicon);
            // Clearing at start keeps a previous failure from marking this load as failed.
            error = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("UA::shouldOverrideUrlLoading---");
            // When the target host differs from the current page's host, the link opens in an
            // outside app through ACTION_VIEW. A same-host link, or any link when no page is
            // loaded yet, loads in this view. Returning true in every case stops the WebView from
            // also handling the navigation.
            String pageHost = TextUtils.isEmpty(view.getUrl()) ? null : Uri.parse(view.getUrl()).getHost();
            if (pageHost != null && !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
            // Every intercepted link is reported, whether it opened inside or outside.
            UOTrackUtil.reportProductEventWithArray("agreement", "agreement.protocol.click", new String[]{"url", url});
            return true;
        }

        @Override
        public void onReceivedHttpError(final WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            LogUtils.i("UA::onReceivedHttpError1");
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Cancelling makes the load fail, so no page is shown for a bad certificate.
         */
        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.i("UA::onReceivedSslError");
            //证书错误时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            LogUtils.i("UA::onReceivedClientCertRequest");
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            LogUtils.i("UA::onReceivedHttpAuthRequest");
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /**
         * The older error callback only logs; the error views come from the request-based
         * overload, the title check or onPageFinished.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.i("UA::onReceivedError1|" + failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtils.i("UA::onReceivedError2|" + request.getUrl());
            super.onReceivedError(view, request, error);
            // 当前页面在黑名单中且出错的请求不可忽略时显示错误页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String rootUrl = view.getUrl();
                // The error view is shown only when PrivacyUtil reports the current page URL as
                // black-listed and the failed request as not ignorable; other failed requests are
                // only logged.
                if (PrivacyUtil.isInBlackList(rootUrl) && !PrivacyUtil.ignoreBadRequest(request.getUrl())) {
                    processError(view);
                }
            }
        }

        /**
         * Stops the watchdog first, so the timeout cannot close the activity while the retry view
         * is shown; the retry button restarts it.
         */
        private void processError(final WebView view) {
            removeWebViewReadyMonitor();
            error = true;
            view.setVisibility(View.GONE);
            protocolErrorContainer.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.i("UA::onPageFinished||" + error);
            // A clean load shows the page and reports result 1; a failed one keeps the retry views
            // and reports result 2. The flag is then reset for the next load.
            if (!error) {
                view.setVisibility(View.VISIBLE);
                protocolErrorContainer.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "1", "message", "页面加载成功"});
            } else {
                protocolErrorContainer.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "2", "message", "页面加载出错"});
            }
            error = false;
        }
    }


    /**
     * Exposed under JAVASCRIPT_NAME; both of its script methods hand the page's answer to
     * oldFinishWithJsonLogic.
     */
    class JSBridge {

        private Activity mActivity;
        public static final int JSBRIDGE_FINISH = 1001;

        public JSBridge(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void finishWithJson(final String args) {
            oldFinishWithJsonLogic(args);
        }

        @JavascriptInterface
        public void close(final String url) {
            LogUtils.i("UA.close::json=" + url);
            // close takes the same path as finishWithJson, passing its argument through as the
            // answer JSON.
            finishWithJson(url);
        }

        private void finish() {
            Logger.e("finish-7");
            mActivity.finish();
        }
    }



    /**
     * Empty input, "{}" or unparseable JSON just finish. skip 1 is checked before type and matches
     * the retry give-up path. type 1 agrees and posts 1, 2, 3 or -1 by toast type. type 0 refuses,
     * and type 3 only finishes. Because optInt returns 0 for a missing key, an object without
     * "type" counts as a refusal. Any other type value returns without closing. Example:
     * {"type":1} with toast type 2 posts 2 and finishes.
     */
    private void oldFinishWithJsonLogic(String json) {
        if (!TextUtils.isEmpty(json)) {
            if (TextUtils.equals(json, "{}")) {
                Logger.e("finish-1");
                finish();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.optInt("type");
                int skip = jsonObject.optInt("skip");  //跳过
                // Skip takes priority, so {"skip":1,"type":0} is treated as a skip, not a refusal.
                if (skip == 1) {
                    if (protocolToastType == 1) {
                        Logger.d("setAgreePrivacyPolicy");
                        DeviceUtil.getInstance(BSGameProtocolH5Activity.this).setAgreePrivacyPolicy();
                        ProtocolObserver.getInstance().updateValue(129);
                    } else if (protocolToastType == 2) {
                        ProtocolObserver.getInstance().updateValue(130);
                    } else {
                        ProtocolObserver.getInstance().updateValue(-1);
                    }
                    Logger.e("finish-2");
                    finish();
                    return;
                }
                if (type == 1) {  //同意
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.agree.click", null);
                    if (protocolToastType == 1) {
                        Logger.d("setAgreePrivacyPolicy");
                        DeviceUtil.getInstance(BSGameProtocolH5Activity.this).setAgreePrivacyPolicy();
                        ProtocolObserver.getInstance().updateValue(1);
                    } else if (protocolToastType == 2) {
                        ProtocolObserver.getInstance().updateValue(2);
                    } else if (protocolToastType == 3) {
                        LogUtils.i("UA::发送update消息");
                        ProtocolObserver.getInstance().updateValue(3);
                    } else {
                        ProtocolObserver.getInstance().updateValue(-1);
                    }
                    Logger.e("finish-3");
                    finish();
                } else if (type == 0) {   //不同意
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refuse.click", null);
                    // For account closing, refusing only closes this page and does not exit.
                    if (protocolToastType == 3) {  //要注销掉sdk的情况
                        finish();
                    } else {
                        try {
                            // finishAffinity closes this task's activities, and the process exits
                            // with status 0 600 ms later.
                            finishAffinity();
                            // If the calling thread has no Looper, this constructor throws, and
                            // the catch exits at once with status 1.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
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
                } else if (type == 3) {
                    Logger.e("finish-4");
                    finish();
                }
            } catch (Throwable throwable) {
                Logger.e("finish-5");
                finish();
            }
        } else {
            Logger.e("finish-6");
            finish();
        }
    }

    /**
     * Exposed under DOMREADY_JAVASCRIPT_NAME: onJSAndDomReady is the handshake that cancels the
     * 10-second watchdog, and close applies the same answer logic as JSBridge.
     */
    class JSShakeBridge {
        @JavascriptInterface
        public void onJSAndDomReady() {  //核心js加载完成,解除超时监听
            LogUtils.i("UA::onJsDomReady---");
            UOTrackUtil.trackInitEvent("onJsDomReady");
            removeWebViewReadyMonitor();
        }

        @JavascriptInterface
        public void close(final String args) {
            LogUtils.i("UA::close---");
            oldFinishWithJsonLogic(args);
        }
    }

}
