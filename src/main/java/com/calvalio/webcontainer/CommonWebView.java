/*
 * Wraps an inner BridgeWebView in a layout with a toolbar, a loading image and an error layout,
 * and forwards page loading, history and script handler calls to that inner view. It registers
 * itself as the inner view's ClientCallback, so page start, finish and error events decide which
 * of the loading image, page and error layout is visible; loadingError keeps an error showing past
 * the end of a failed load. loadUrl reads the URL and flag setters at call time, so those must be
 * set first. Views are looked up only in onFinishInflate, which every other method needs to have
 * run.
 */
package com.calvalio.webcontainer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvalio.webcontainer.jsbridge.BridgeWebView;
import com.calvalio.webcontainer.jsbridge.ClientCallback;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.jsbridge.WebViewHelper;
import com.base.commonlib.utils.ResourceUtil;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 带工具栏、加载视图和错误视图的webview容器
 */
public class CommonWebView extends BridgeWebView implements View.OnClickListener, ClientCallback {
    /**
     * Inner view that actually loads pages; it is assigned in initView, so it stays null until
     * onFinishInflate has run.
     */
    private BridgeWebView webView;
    private View rootView;
    private RelativeLayout webContainerTopLayout;
    private LinearLayout loadErrorLayout;
    private TextView refreshView;
    private ImageView loadingView;
    private ImageView ivForward;
    private ImageView ivBack;
    private ImageView ivClose;
    private Context mContext;
    /**
     * Set when the error layout is shown, it stops onPageFinished from revealing the page over the
     * error layout; a reload or showWebViewContent clears it.
     */
    private boolean loadingError;
    private ImageView ivRefresh;
    private String assembledUrl;
    private boolean autoParams;
    private boolean matchingWhiteUrl;
    private boolean showToolbar;
    private OnCommonWebViewCloseListener closeListener;
    private AgreementWebInterface agreementWebInterface;
    /**
     * Replaces the requested URL in assembleUrl when autoParams or matchingWhiteUrl is set and
     * this value is non-empty.
     */
    private String urlWithExtraParams;
    /**
     * Read when an error arrives: true shows a confirm dialog first, while false goes straight to
     * the error layout.
     */
    private boolean showLoadingUrlErrAlertDialog;
    /**
     * Checked only by onReceivedError; the HTTP and SSL error paths ignore it.
     */
    private boolean showErrorView;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public CommonWebView(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * Views are looked up here, after inflation, so every method that touches the toolbar, error
     * layout or inner view relies on this having run first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(mContext);
    }

    @Override
    public void callHandler(String handlerName, Object dataJson, OnBridgeCallback callback) {
        webView.callHandler(handlerName, dataJson, callback);
    }

    /** The inner view, which loads the page. */
    public WebView getWebView() {
        return webView;
    }

    /** The page's history is the inner view's: this view loads no page itself. */
    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    public void showCloseBtn(boolean isShow) {
        if (isShow) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(GONE);
        }
    }

    /**
     * The value is stored as well as applied, because showWebViewContent hides the toolbar again
     * after each load when it is false, and showErrorView always shows it.
     */
    public void showToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
        if(showToolbar) {
            webContainerTopLayout.setVisibility(VISIBLE);
        } else {
            webContainerTopLayout.setVisibility(GONE);
        }
    }

    /**
     * 是否自动拼接参数到跳转的url里面
     *
     * @param autoParams 拼接参数
     */
    public void setAutoParams(boolean autoParams) {
        this.autoParams = autoParams;
    }

    /**
     * url匹配到白名单时，该参数设置为true，此时加载urlWithExtraParams
     */
    public void setMatchingWhiteUrl(boolean isMatchingWhiteUrl) {
        matchingWhiteUrl = isMatchingWhiteUrl;
    }


    public void setCommonWebViewCloseListener(OnCommonWebViewCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCommonWebViewCloseListener {
        void onClose();
    }

    public void setAgreementWebListener(AgreementWebInterface listener) {
        agreementWebInterface = listener;
    }

    public interface AgreementWebInterface {

        void httpError(WebView view, WebResourceRequest request,
                       WebResourceResponse errorResponse);

        void sslError(WebView view, SslErrorHandler handler,
                      SslError error);
    }

    public void setUrlWithExtraParams(String urlWithExtraParams) {
        this.urlWithExtraParams = urlWithExtraParams;
    }

    /**
     * The route is registered on the shared bridge rather than stored in this view.
     */
    public void setRoute(String route) {
        BridgeHandlerController.registerNativeSchemeBridgeHandler(route);
    }

    public void showLoadUrlErrorAlertDialog(boolean show) {
        this.showLoadingUrlErrAlertDialog = show;
    }

    public void showErrorView(boolean show) {
        this.showErrorView = show;
    }

    private void initView(Context context) {
        // Layout and view ids are resolved by name through ResourceUtil rather than generated
        // resource constants.
        int layoutId = ResourceUtil.getLayoutId(context, "gsc_common_web_view");
        rootView = inflate(context, layoutId, this);
        webView = rootView.findViewById(ResourceUtil.getId(context,"web_gsc_web_view"));
        webContainerTopLayout = rootView.findViewById(ResourceUtil.getId(context,"rl_gsc_web_container_top"));
        loadErrorLayout = rootView.findViewById(ResourceUtil.getId(context,"ll_gsc_web_load_error"));
        refreshView = rootView.findViewById(ResourceUtil.getId(context,"tv_gsc_refresh"));
        loadingView = rootView.findViewById(ResourceUtil.getId(context,"iv_web_container_loading"));
        ivBack = rootView.findViewById(ResourceUtil.getId(context,"iv_gsc_back"));
        ivForward = rootView.findViewById(ResourceUtil.getId(context,"iv_gsc_forward"));
        ivClose = rootView.findViewById(ResourceUtil.getId(context,"iv_gsc_close"));
        ivRefresh = rootView.findViewById(ResourceUtil.getId(context,"iv_gsc_refresh"));

        // The refresh text and the whole error layout share the reload branch in onClick, so
        // tapping either retries the page.
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        loadErrorLayout.setOnClickListener(this);

        initWebView();
    }

    @Override
    public void onClick(View v) {
        // Back first walks the inner view's history. Only when nothing is left does it ask the
        // close listener to close; with no listener set, back on the first page does nothing.
        if (v.getId() == ivBack.getId()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        } else if (v.getId() == ivClose.getId()) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (v.getId() == refreshView.getId() || v.getId() == loadErrorLayout.getId()) {
            // Clearing loadingError before the reload lets the next onPageFinished show the page
            // again.
            loadingError = false;
            webView.reload();
        } else if (v.getId() == ivForward.getId()) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v.getId() == ivRefresh.getId()) {
            loadingError = false;
            webView.reload();
        }
    }

    private void initWebView() {
        webView.setClientCallback(this);
    }

    @Override
    public void loadUrl(final String url) {
        assembledUrl = assembleUrl(url);

        webView.loadUrl(assembledUrl);
        WebViewHelper webViewHelper = new WebViewHelper();
        webViewHelper.setCommonWebView(this);
        webViewHelper.setUrl(assembledUrl);
    }


    private String assembleUrl(String url) {
        String webUrl = url;
        if (autoParams || matchingWhiteUrl) {
            if (!TextUtils.isEmpty(urlWithExtraParams)) {
                webUrl = urlWithExtraParams;
            }
        }
        try {
            //判断url不包含schema，自定拼接https:
            String scheme = new URI(webUrl).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                webUrl = "https://" + webUrl;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return webUrl;
    }

    // 重写 ClientCallback回调
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the inner view load every navigation itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start hides both the page and the error layout behind the loading image,
        // including starts triggered by a reload from the error view.
        showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // If an error was shown during this load, the error layout stays up and the page stays
        // hidden.
        if (!loadingError) {
            showWebViewContent();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.e("SDKWebContainer","onReceivedError " + error.toString());
        // The dialog's continue button has a null listener, so it only dismisses the dialog and
        // leaves the current views as they are, while cancel switches to the error layout.
        if (showErrorView) {
            showWebLoadingErrorDialog(null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showErrorView();
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // A set listener takes over HTTP errors entirely. Otherwise a main-frame error shows the
        // dialog or error view even when showErrorView is false.
        if (agreementWebInterface != null) {
            agreementWebInterface.httpError(view, request, errorResponse);
        } else if (request.isForMainFrame()) {
            showWebLoadingErrorDialog(null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showErrorView();
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // A set listener receives the SslErrorHandler and decides whether to proceed or cancel;
        // otherwise the load is cancelled and the error layout shown.
        if (agreementWebInterface != null) {
            agreementWebInterface.sslError(view, handler, error);
        } else {
            try {
                // 证书错误一律拒绝加载
                handler.cancel();
                showErrorView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void showWebLoadingErrorDialog(DialogInterface.OnClickListener continueClickListener,
                                           DialogInterface.OnClickListener cancelClickListener) {

        // setCancelable(false) means the dialog can only be closed by one of its two buttons.
        if (showLoadingUrlErrAlertDialog) {
            new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage("加载存在异常，是否继续加载")
                    .setPositiveButton("继续", continueClickListener)
                    .setNegativeButton("取消", cancelClickListener)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            showErrorView();
        }
    }

    /**
     * The toolbar and close button are forced visible so the user can leave or retry even when the
     * toolbar was hidden.
     */
    private void showErrorView() {
        loadingError = true;
        loadErrorLayout.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        webContainerTopLayout.setVisibility(VISIBLE);
        ivClose.setVisibility(VISIBLE);
    }

    /**
     * animate() only obtains the view's animator; no animation is configured on it here.
     */
    private void showLoading() {
        loadErrorLayout.setVisibility(GONE);
        webView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.animate();
    }

    /**
     * When showToolbar is false, this hides the toolbar that showErrorView may have forced
     * visible; when it is true, the toolbar is left as it is.
     */
    private void showWebViewContent() {
        loadingError = false;
        loadingView.setVisibility(GONE);

        loadErrorLayout.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        if(!showToolbar) {
            webContainerTopLayout.setVisibility(GONE);
        }
    }

    /**
     * 绘制时按12dp圆角裁剪
     */
    private float webViewCornerRadius;
    /**
     * Eight values, an x and a y radius for each of the four corners, in the form
     * Path.addRoundRect expects.
     */
    private float[] radiusArray;
    private boolean clipCorners;
    /**
     * Cached in onMeasure so that onDraw can build the clip rectangle without measuring again.
     */
    private int vWidth, vHeight;
    private int x, y;

    /**
     * Turns clipping on and converts 12dp to pixels; at a display density of 2.0 that gives 24px
     * for each corner.
     */
    public void setWebViewCornerRadius() {
        clipCorners = true;
        webViewCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F,
                getResources().getDisplayMetrics());
        radiusArray = new float[]{webViewCornerRadius, webViewCornerRadius, webViewCornerRadius,
                webViewCornerRadius, webViewCornerRadius, webViewCornerRadius, webViewCornerRadius,
                webViewCornerRadius};
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipCorners) {
            // The canvas is translated by the scroll offset when drawing, so the clip rectangle
            // starts at scrollX and scrollY to stay fixed on screen while the content scrolls.
            x = getScrollX();
            y = getScrollY();
            Path path = new Path();
            path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight), radiusArray, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
