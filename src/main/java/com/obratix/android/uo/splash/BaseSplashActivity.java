/*
 * Base launch activity that shows full-screen images from the bs_splash assets folder in turn and
 * then calls the subclass's onSplashStop. A proxy from loadGameSdkProxy, null by default, gets
 * every lifecycle event and can take over onCreate by returning true. onCreate queues the images
 * and the first resume starts the chain. Each image is decoded off the UI thread, fades in and
 * out, then starts the next. When the queue runs out, the folder is empty or unreadable, or
 * notShowSplash is set, the flow ends at onSplashStop. Some channel ids get a fixed scale type and
 * background color.
 */
package com.obratix.android.uo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseSplashActivity extends Activity {
    /**
     * Read in onCreate after the proxy check, so a subclass must set it before calling
     * super.onCreate or in its field initializer.
     */
    protected boolean notShowSplash = false;
    /**
     * One entry per asset file, in the order AssetManager.list returns them. playSplash empties it
     * from the head.
     */
    private Queue<AssetSplash> mSplashList = new LinkedList<>();
    /**
     * Set once the queue is filled, and cleared by the resume that starts playback, so playback
     * never starts twice.
     */
    private boolean mSplashPending = false;
    protected GameSdkProxyCommonImp commonImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //异形屏幕适配
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // From API 28, short-edge mode lets the splash draw into a display cutout area.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

        commonImp = loadGameSdkProxy();
        if (null != commonImp) {
            try {
                // Any failure of this report is swallowed so the splash still shows.
                ObraTixProxyHelper.doReport(this, "yybSplashCallback", null);
            }catch (Throwable e){

            }

            // On true, this method returns before any splash or onSplashStop call is made.
            if (commonImp.onSplashCreate(this, savedInstanceState)) {
                return;
            }
        }

        if (notShowSplash) {
            onSplashStop();
            return;
        }

        FrameLayout container = new FrameLayout(this);
        final ImageView view = new ImageView(this);
        BSGameInfo gameInfo = BSGameInfo.getInstance();

        // Channels 20 and 70 stretch the image to fill the screen, which ignores its aspect ratio.
        // All others fit it centred with the aspect ratio kept.
        if(TextUtils.equals(gameInfo.channelId,"20") || TextUtils.equals(gameInfo.channelId,"70")){
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Channel 32 and channel 21 get fixed colors, with 21 varying by orientation. Every other
        // channel uses the overridable getBackgroundColor.
        if(TextUtils.equals(gameInfo.channelId,"32")){
            container.setBackgroundColor(Color.parseColor("#ECECEC"));
        }else if(TextUtils.equals(gameInfo.channelId,"21")){
            if(isCurOriLand()){
                container.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }else{
                container.setBackgroundColor(Color.WHITE);
            }

        }else{
            container.setBackgroundColor(getBackgroundColor());
        }

        String[] names = null;
        try {
            // An IOException leaves names null, which is handled the same as an empty folder.
            names = getAssets().list("bs_splash");
        } catch (IOException e) {
        }
        if (names == null || names.length == 0) {
            onSplashStop();
            return;
        }

        for (String name : names) {
            // All entries share the one ImageView. Paths are relative to the assets root, for
            // example bs_splash/a.png.
            mSplashList.add(new AssetSplash(view, "bs_splash/" + name));
        }

        // The content view is set now, but playback waits for onResume.
        mSplashPending = true;
        setContentView(container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each lifecycle override calls super first, then forwards to the proxy only when one was
        // loaded.
        if (null != commonImp) {
            commonImp.onSplashActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != commonImp) {
            commonImp.onSplashDestroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != commonImp) {
            commonImp.onSplashNewIntent(this, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != commonImp) {
            commonImp.onSplashPause(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != commonImp) {
            commonImp.onSplashRestart(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != commonImp) {
            commonImp.onSplashSaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != commonImp) {
            commonImp.onSplashStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != commonImp) {
            commonImp.onSplashStop(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after the images are queued starts the chain once. An already-finishing
        // activity starts nothing.
        if (mSplashPending && !isFinishing()) {
            mSplashPending = false;
            playSplash();
        }
        if (null != commonImp) {
            commonImp.onSplashResume(this);
        }
    }

    /**
     * 闪屏播放结束（或无需闪屏）时回调
     */
    abstract protected void onSplashStop();

    /**
     * Takes the next image and plays it. The image's end callback calls this method again, and an
     * empty queue ends in onSplashStop. With three images, three plays run and then onSplashStop;
     * an image that fails to decode is skipped.
     */
    private void playSplash() {
        AssetSplash splash = mSplashList.poll();
        if (splash == null) {
            onSplashStop();
            return;
        }
        splash.play(this, new SplashListener() {
            @Override
            public void onStop() {
                playSplash();
            }
        });
    }

    private boolean isCurOriLand() {
        // The default is true, so an undefined orientation or an exception counts as landscape.
        boolean result = true;
        try {
            /**
             * configuration
             * 0 未知
             * 1 竖屏
             * 2 横屏
             */
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                result = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    interface SplashListener {
        void onStop();
    }

    private static class AssetSplash {
        String path;
        ImageView image;

        AssetSplash(ImageView image, String path) {
            this.path = path;
            this.image = image;
        }

        void play(final Activity context, final SplashListener listener) {
            //使用ASYNC线程来做decode操作，可以避免阻塞活动页的加载
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // try-with-resources closes the asset stream. decodeStream returns null for
                    // data it cannot decode, and that null goes down the skip path too.
                    try (InputStream in = context.getAssets().open(path)) {
                        return BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        LogUtils.w("decode asset image failed: " + path);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // A failed decode moves straight on to the next image without any animation.
                    if (bitmap == null) {
                        listener.onStop();
                        return;
                    }

                    image.setImageBitmap(bitmap);
                    Animation anim = getSplashAnimation();
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE hides the last frame but keeps the view in the layout for
                            // the next image.
                            image.setVisibility(View.INVISIBLE);
                            listener.onStop();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    image.startAnimation(anim);
                }
            }.execute();
        }

        /**
         * Timeline per image: fade in from 0 to 500 ms, fully shown until 1500 ms, fade out from
         * 1500 to 2000 ms. onAnimationEnd then fires at about 2000 ms.
         */
        Animation getSplashAnimation() {
            Animation fadeIn = new AlphaAnimation(0.f, 1.f);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);

            Animation fadeOut = new AlphaAnimation(1.f, 0.f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);

            // false lets each child keep its own interpolator, which is decelerate for the fade-in
            // and accelerate for the fade-out.
            AnimationSet anim = new AnimationSet(false);
            anim.addAnimation(fadeIn);
            anim.addAnimation(fadeOut);

            return anim;
        }
    }

    /**
     * 使用宿主中的代理类
     */
    protected GameSdkProxyCommonImp loadGameSdkProxy() {
        // Subclasses override this to supply a proxy. The default null turns off every proxy call
        // and the takeover in onCreate.
        return null;
    }

    /**
     * 背景色
     */
    protected int getBackgroundColor() {
        // Used only for channels other than 32 and 21.
        return Color.WHITE;
    }
}
