package com.elsalio.uo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.adapter.SdkManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import standin.StandInServer;

/**
 * The run example (README "Run"): the app's start under Robolectric, against the stand-in server
 * (which sets server.redirect). It launches the manifest's first launcher activity (or the one that
 * -Drun.activity names) with the manifest's application, follows the splash to the game's activity, then does what the Unity engine does at
 * start and no more: SdkManager.init. UnityPlayer prints each UnitySendMessage line; this prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + ", server.redirect " + System.getProperty("server.redirect"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("run.activity") != null) {
            launch.setClassName(app, System.getProperty("run.activity"));
        }
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch)
                .setup().get();
        show(splash);
        if (!(splash instanceof SplashActivity)) {
            // The demo screen inits the SDK itself; its login button shows once init has answered.
            View login = splash.findViewById(com.bilibili.overlord.aligames.R.id.login);
            for (long end = System.currentTimeMillis() + 20000; !login.isShown() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            show(splash);
            return;
        }

        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        System.out.println("Splash finishing " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
        show(game);

        // The Unity engine's part at start: its bridge script calls SdkManager.init.
        Method init = SdkManager.class.getDeclaredMethod("init", String.class, String.class);
        init.setAccessible(true);
        init.invoke(null, "SdkBridge", "{\"isDev\":\"false\",\"useBugly\":\"false\",\"deviceModel\":\"Robolectric\"}");
        for (long end = System.currentTimeMillis() + 20000; !SdkManager.isInited && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("SDK inited " + SdkManager.isInited + ", channel " + SdkManager.sdkChannelId);
        Intent page = shadowOf(game).getNextStartedActivity();
        System.out.println("Started by init: " + (page == null ? "nothing" : page.getComponent().getClassName()));
        show(game);
    }

    private static void show(Activity activity) {
        System.out.println("Screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        show(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void show(View view, String indent) {
        String line = indent + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line += " image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight();
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
