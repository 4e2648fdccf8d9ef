/*
 * Fits the host activity and window to a CommonWebView. A device_orientation query parameter
 * ("portrait" or "landscape") locks the activity's orientation and stores the previous value per
 * activity for restore. A size preset registered per view through setWindowSize is applied once:
 * after the view attaches, this Runnable is posted and resizes the view's parent layout. setUrl
 * and setCommonWebView run the same setup once both values are present, so they work in either
 * order. Detaching the view finishes its activity. All shared state lives in static weak maps, so
 * entries go away with their views and activities.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvalio.webcontainer.CommonWebView;

import java.util.WeakHashMap;

public class WebViewHelper implements Runnable,View.OnAttachStateChangeListener {
    /**
     * Presets read by adjustContainerSize: 1 fills the screen, 2 is fixed at 320x300 dp, 3 and 5
     * are fixed sizes swapped by orientation, and 4 uses the caller's width and height.
     */
    public static final int WEB_CONTAINER_SIZE_1 = 1;
    public static final int WEB_CONTAINER_SIZE_2 = 2;
    public static final int WEB_CONTAINER_SIZE_3 = 3;
    public static final int WEB_CONTAINER_SIZE_4 = 4;
    public static final int WEB_CONTAINER_SIZE_5 = 5;

    private static final String ORIENTATION="device_orientation";
    private static final String PORTRAIT = "portrait";
    private static final String LANDSCAPE = "landscape";
    /**
     * Maps each activity to the orientation it requested before rotate changed it; weak keys keep
     * a destroyed activity from staying reachable here.
     */
    private static final WeakHashMap<Activity, Integer> orientationWeakHashMap = new WeakHashMap<>();
    /**
     * Pending size data per view: setWindowSize writes it and run removes it, so each registration
     * is applied at most once.
     */
    private static WeakHashMap<View,Integer> windowSizeMap =new WeakHashMap<>();
    private static WeakHashMap<View,String> windowContainerWidthMap = new WeakHashMap<>();
    private static WeakHashMap<View,String> windowContainerHeightMap = new WeakHashMap<>();

    /**
     * Must be keyed by the same CommonWebView instance that run later looks up. Width and height
     * are strings, parsed as integers only for preset 4.
     */
    public static void setWindowSize(View view, int container_size, String width, String height) {
        windowSizeMap.put(view, container_size);
        windowContainerWidthMap.put(view, width);
        windowContainerHeightMap.put(view, height);
    }

    public void setCommonWebView(CommonWebView commonWebView) {
        this.commonWebView = commonWebView;
        // Same setup as setUrl, so whichever setter runs second with both values present adds the
        // listener and applies rotation.
        if (commonWebView!=null&&!TextUtils.isEmpty(url)){
            try {
                commonWebView.addOnAttachStateChangeListener(this);
                Uri uri = Uri.parse(url);
                String orientationString = uri.getQueryParameter(ORIENTATION);
                if (!TextUtils.isEmpty(orientationString)){
                    // getActivity may return null, and rotate then does nothing.
                    rotate(getActivity(commonWebView.getContext()), url);
                }
            }catch (Exception e){

            }
        }
    }
    /**
     * Page URL; its device_orientation query parameter drives rotation, and run does nothing while
     * it is empty.
     */
    private String url;
    private CommonWebView commonWebView;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        if (commonWebView!=null&&!TextUtils.isEmpty(url)){
            try {
                commonWebView.addOnAttachStateChangeListener(this);
                Uri uri = Uri.parse(url);
                String orientationString = uri.getQueryParameter(ORIENTATION);
                if (!TextUtils.isEmpty(orientationString)){
                    rotate(getActivity(commonWebView.getContext()), url);
                }
            }catch (Exception e){

            }
        }
    }

    public void rotate(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Read before any change so restore can put the original value back.
        int requestedOrientation = activity.getRequestedOrientation();
        try {
            Uri uri = Uri.parse(url);
            String orientationString = uri.getQueryParameter(ORIENTATION);
            if (!TextUtils.isEmpty(orientationString)){
                // Example: "...?device_orientation=landscape" locks SENSOR_LANDSCAPE. Any value
                // other than portrait or landscape leaves both the activity and the map unchanged.
                if (orientationString.equals(PORTRAIT)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    orientationWeakHashMap.put(activity, requestedOrientation);
                } else if (orientationString.equals(LANDSCAPE)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    orientationWeakHashMap.put(activity, requestedOrientation);
                } }
            }catch (Exception e){

        }
    }

    public void restore(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing the entry makes a second restore, or a restore without a prior rotate, a no-op.
        Integer originalOrientation = orientationWeakHashMap.remove(activity);
        if (originalOrientation == null) {
            return;
        }
        activity.setRequestedOrientation(originalOrientation);
    }

    @Override
    public void run() {
        if (commonWebView==null||TextUtils.isEmpty(url))return;
        try {
            // remove consumes the entries, so a later run for the same view finds nothing and does
            // not resize again.
            Integer windowSize = windowSizeMap.remove(commonWebView);
            String windowContainerWidth = windowContainerWidthMap.remove(commonWebView);
            String windowContainerHeight = windowContainerHeightMap.remove(commonWebView);
            if(windowSize!=null){
                adjustContainerSize(windowSize, windowContainerWidth, windowContainerHeight);
            }
        }catch (Exception e){

        }
    }
    /**
     * Requires a non-null commonWebView whose parent uses RelativeLayout.LayoutParams; any other
     * params type throws ClassCastException here.
     */
    public void adjustContainerSize(int windowSize, String windowContainerWidth, String windowContainerHeight) {
        Activity activity = getActivity(commonWebView.getContext());
        if (activity==null)return;
        View windowsView = (View)commonWebView.getParent();
        if (windowsView==null)return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) windowsView.getLayoutParams();
        Point screenSize=new Point();
        // Screen size in pixels, used only by preset 1.
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        if (WEB_CONTAINER_SIZE_1 == windowSize) {
            activity.getWindow().setBackgroundDrawableResource(getColorId(activity,"gsc_web_container_color_FFFFFFFF"));
            layoutParams.width = screenSize.x;
            layoutParams.height = screenSize.y;
        } else if (WEB_CONTAINER_SIZE_2 == windowSize) {
            // Converts dp to pixels with the display density; at density 2.0, 320 dp becomes 640
            // px and 300 dp becomes 600 px.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, activity.getResources().getDisplayMetrics());
        } else if (WEB_CONTAINER_SIZE_3 == windowSize) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, activity.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, activity.getResources().getDisplayMetrics());
            } else {
                // In portrait the larger value goes to height, so the 490x310 landscape box
                // becomes 310 wide by 490 tall.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, activity.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, activity.getResources().getDisplayMetrics());
            }
        } else if (WEB_CONTAINER_SIZE_4 == windowSize) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Integer.valueOf throws on a null or non-numeric string; when called from run the
                // exception is caught and the layout is left alone. Example: "400" at density 3.0
                // gives 1200 px.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(windowContainerWidth), activity.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(windowContainerHeight), activity.getResources().getDisplayMetrics());
            } else {
                // In portrait the strings swap roles: the given width sets the height.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(windowContainerWidth), activity.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(windowContainerHeight), activity.getResources().getDisplayMetrics());
            }
        } else if (WEB_CONTAINER_SIZE_5 == windowSize) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, activity.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, activity.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
            }
        }
        // Values other than 1 to 5 leave the params unchanged, but they are still set again.
        windowsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (commonWebView==null||getActivity(v.getContext())==null)return;
        // Posting defers run until the attach callback has returned and the view is in its parent.
        commonWebView.post(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

        if (commonWebView==null) return;
        Activity activity = getActivity(v.getContext());
        if (activity!=null){
            // Detaching the web view ends the host activity; removing the listener stops a later
            // attach from posting run again.
            activity.finish();
        }
        commonWebView.removeOnAttachStateChangeListener(this);
    }

    /**
     * Looks up a color resource by name in the app package; returns 0 when the context is null or
     * no resource has that name.
     */
    public static int getColorId(Context mContext,String colorStr){
        if (mContext != null) {
            return mContext.getResources().getIdentifier(colorStr, "color", mContext.getPackageName());
        }
        return 0;
    }
    public Activity getActivity(Context context){
        if (context instanceof Activity){
            return ((Activity) context);
        }
        // Unwraps nested ContextWrappers, such as a theme wrapper around an Activity. It returns
        // null when the chain ends in a base that is not an Activity, as with the application
        // context.
        while (context != null && ((context instanceof ContextWrapper))) {
            context = ((ContextWrapper)context).getBaseContext();
            if(context instanceof Activity) {
                return ((Activity) context);
            }
        }
        return null;
    }
}
