/*
 * Hosts a CommonWebView in a window whose size and behaviour come from launch extras, and signals
 * its closing. onCreate sets up the window, injects the extras, registers bridge handlers,
 * inflates the layout, then sizes the container and configures and loads the web view. The window
 * flags come before super.onCreate, and handler registration and sizing read injected fields, so
 * that order matters. The view's close listener calls finish; onDestroy then unregisters every
 * handler, destroys the view and fires WebContainer.CALLBACK_WEB_CONTAINER_CLOSE.
 */
package com.calvalio.webcontainer.outer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.CommonWebView;
import com.calvalio.webcontainer.Constants;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.webcontainer.util.WebContainerInputCoverWorkaround;

/**
 * The bridge callback body is empty; the close listener lets the page finish this activity.
 */
public class WebContainerActivity extends Activity implements OnBridgeCallback, CommonWebView.OnCommonWebViewCloseListener {

    private CommonWebView webView;
    private LinearLayout webViewParentLayout;

    //重写onCreate前需要做的事
    public void beforeActivityOnCreate() {

    }

    //重写onCreate后需要做的事
    public void afterActivityOnCreate() {

    }

    /**
     * Every injected value is a string, even flags and numbers; onCreate parses them, so a missing
     * or malformed number makes Integer.valueOf throw inside the try and skips the rest of setup.
     */
    protected String url;
    protected String route;
    protected String showCloseBtn;
    /**
     * Kept when the intent has no "web_size" extra, giving the 490 by 310 dp box.
     */
    protected String windowSize = Integer.toString(Constants.WEB_CONTAINER_SIZE_3); //默认弹框方式为中屏
    protected String auto_params;
    protected String container_width;
    protected String container_height;
    protected String matchingWhiteUrl;
    protected String urlWithExtraParams;
    protected String deviceInfo;
    protected String gameInfo;
    protected String userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Activity onCreate 前需要做的事
        beforeActivityOnCreate();

        //设置沉浸式状态栏
        setImmersiveStatusBar();
        // Runs after setImmersiveStatusBar, and its setSystemUiVisibility call replaces rather
        // than adds to the flags set there, so initFullScreen's flags are the ones left.
        initFullScreen();
        super.onCreate(savedInstanceState);

        //Activity onCreate 后需要做的事
        afterActivityOnCreate();

        // 注入
        Router.getInstance().inject(this);
        BridgeHandlerController.registerGeneralHandler(this);
        // Reads deviceInfo, gameInfo and userInfo, so it must follow injection; before it they are
        // null.
        BridgeHandlerController.registerBusinessHandler(deviceInfo, gameInfo, userInfo);
        // Layout and view IDs are looked up by name at run time; the content view must be set
        // before findViewById, and adjustContainerSize needs webViewParentLayout.
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_web_container"));

        webView = findViewById(ResourceUtil.getId(this, "gsc_announcement_web"));
        webViewParentLayout = findViewById(ResourceUtil.getId(this, "gsc_activity_web_container_parent"));


        // Any exception in this block is only printed, leaving the later steps undone and the page
        // not loaded.
        try {
            adjustContainerSize(Integer.valueOf(windowSize), container_width, container_height);

            // Only the edge-to-edge SIZE_1 mode keeps square corners.
            if (Integer.valueOf(windowSize) != Constants.WEB_CONTAINER_SIZE_1) {
                webView.setWebViewCornerRadius();
            }

            // Both error hooks are empty, so this activity takes no action of its own on HTTP or
            // SSL errors.
            webView.setAgreementWebListener(new CommonWebView.AgreementWebInterface() {

                @Override
                public void httpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                }

                @Override
                public void sslError(WebView view, SslErrorHandler handler, SslError error) {
                }
            });

            // Boolean.valueOf is true only for "true", ignoring case, so a null or missing extra
            // turns each of these flags off.
            webView.showCloseBtn(Boolean.valueOf(showCloseBtn));
            webView.setAutoParams(Boolean.valueOf(auto_params));
            webView.setMatchingWhiteUrl(Boolean.valueOf(matchingWhiteUrl));
            webView.setUrlWithExtraParams(urlWithExtraParams);
            webView.setRoute(route);
            webView.setCommonWebViewCloseListener(this);
            // Loads url; urlWithExtraParams is not loaded here but handed to the view separately
            // above.
            webView.loadUrl(url);
            WebContainerInputCoverWorkaround.assistActivity(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the window to match its parent with no decor padding, clears the status bar color
     * on API 21 and up, allows the cutout on API 28 and up, and on API 19 and up hides navigation
     * in sticky immersive mode. Changes to lp only apply at the final setAttributes call.
     */
    private void initFullScreen() {
        /*
         * 初始化全屏
         */
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        decorView.setSystemUiVisibility(
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN     // Fullscreen.
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY     // Immersive UI.
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        window.setAttributes(lp);
    }

    @Override
    public void onCallBack(String params) {
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound first; on the first page the activity closes only when
        // showCloseBtn parses as true, so with close disabled the back key does nothing there.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (Boolean.valueOf(showCloseBtn)) {
            super.onBackPressed();
        }
    }

    public CommonWebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        //释放资源
        super.onDestroy();
        // Clears all handlers registered in onCreate, destroys the view if it was found, then
        // fires the close key, so the listener from WebContainer.openWebContainer hears of each
        // teardown, whether it came from onClose, the back key or the system.
        BridgeHandlerController.unregisterHandlerAll();
        if (webView != null) {
            webView.destroy();
        }
        CallbackManager.getInstance().getCallback().callback(WebContainer.CALLBACK_WEB_CONTAINER_CLOSE, null);
    }

    @Override
    public void onClose() {
        // finish leads to onDestroy, which sends the close notice.
        finish();
    }

    //对标刘海部分全面屏的在代码中调用的方法.
    private void setImmersiveStatusBar() {
        // Hides the status bar with a full-screen layout, clears its color on API 21 and up and
        // allows the cutout on API 28 and up; initFullScreen then replaces these system UI flags.
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Reads the platform status_bar_height dimension; if that throws it falls back to 48 dp
     * through dip2px, for example 96 px at density 2.0, and to 108 px if that fails too.
     */
    private int getStatusBarHeight() {
        try {
            Resources resources = Resources.getSystem();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            try {
                return dip2px(this, 48.0f);
            } catch (Exception e1) {
                return 108;
            }
        }
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 is 5.0, giving 5 rather than a truncated 4.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The cast needs webViewParentLayout to sit in a RelativeLayout, or a ClassCastException
     * reaches onCreate's catch. Sizes are in dp, converted by TypedValue.applyDimension and
     * truncated, so 320 dp at density 2.0 becomes 640 px.
     */
    private void adjustContainerSize(int windowSize, String container_width, String container_height) {
        //设置弹框大小
        RelativeLayout.LayoutParams containerLayoutParams
                = (RelativeLayout.LayoutParams) webViewParentLayout.getLayoutParams();

        // The width and height stay unchanged; instead the decor background is cleared and the top
        // is padded by the status bar height so content starts below it.
        if (Constants.WEB_CONTAINER_SIZE_1 == windowSize) {
            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            webViewParentLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        } else if (Constants.WEB_CONTAINER_SIZE_2 == windowSize) {
            containerLayoutParams.width
                    = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics());

            containerLayoutParams.height
                    = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    300,
                    this.getResources().getDisplayMetrics());

        } else if (Constants.WEB_CONTAINER_SIZE_3 == windowSize) {
            // In portrait the 490 and 310 dp values swap, keeping the long side on the long screen
            // axis; SIZE_4 and SIZE_5 do the same.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                containerLayoutParams.width
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        490,
                        this.getResources().getDisplayMetrics());

                containerLayoutParams.height
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        310,
                        this.getResources().getDisplayMetrics());
            } else {
                containerLayoutParams.height
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        490,
                        this.getResources().getDisplayMetrics());
                containerLayoutParams.width
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        310,
                        this.getResources().getDisplayMetrics());
            }
        } else if (Constants.WEB_CONTAINER_SIZE_4 == windowSize) {
            // container_width is the long side and container_height the short; a null or
            // non-numeric value throws NumberFormatException into onCreate's catch, leaving the
            // page unloaded.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                containerLayoutParams.width
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(container_width),
                        this.getResources().getDisplayMetrics());

                containerLayoutParams.height
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(container_height),
                        this.getResources().getDisplayMetrics());
            } else {
                containerLayoutParams.height
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(container_width),
                        this.getResources().getDisplayMetrics());
                containerLayoutParams.width
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(container_height),
                        this.getResources().getDisplayMetrics());
            }
        } else if (Constants.WEB_CONTAINER_SIZE_5 == windowSize) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                containerLayoutParams.width
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        540,
                        this.getResources().getDisplayMetrics());

                containerLayoutParams.height
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        320,
                        this.getResources().getDisplayMetrics());
            } else {
                containerLayoutParams.height
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        540,
                        this.getResources().getDisplayMetrics());
                containerLayoutParams.width
                        = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        320,
                        this.getResources().getDisplayMetrics());
            }
        } else {
            // 不改变弹框大小
            return;
        }

        // Reached by every handled size, SIZE_1 included; an unknown windowSize has already
        // returned with the params untouched.
        webViewParentLayout.setLayoutParams(containerLayoutParams);
    }
}
