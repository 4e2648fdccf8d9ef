package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.SdkPart;
import standin.StandInServer;

/**
 * What the SDK tests share: a fresh SDK on a Robolectric activity, its own stand-in server, the
 * game's listeners recording what arrives, and init / login as the game does them.
 */
public abstract class SdkTestSupport {

    /** A new server for each test, so that each starts with no accounts or orders. */
    @Rule
    public StandInServer server = new StandInServer();

    protected SdkPart part;
    protected Activity activity;
    protected GameSdkProxy sdk;
    protected final List<String> events = new ArrayList<>();
    protected final AtomicReference<User> user = new AtomicReference<>();
    protected final AtomicReference<ObraTixError> error = new AtomicReference<>();
    protected final AtomicReference<Bundle> result = new AtomicReference<>();

    private final UserListener userListener = new UserListener() {
        @Override
        public void onLoginSuccess(User u) {
            user.set(u);
            events.add("login");
        }

        @Override
        public void onLoginFailed(ObraTixError e) {
            error.set(e);
            events.add("loginFailed");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }
    };

    protected final CallbackListener callback = new CallbackListener() {
        @Override
        public void onSuccess(Bundle data) {
            result.set(data);
            events.add("success");
        }

        @Override
        public void onFailed(ObraTixError e) {
            error.set(e);
            events.add("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test is a new process of the game: a fresh SDK, no page results of earlier ones.
        Field instance = GameSdkProxy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ProtocolObserver.getInstance().deleteObservers();
        part = server.part(SdkPart.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = GameSdkProxy.sharedInstance();
        sdk.setUserListener(userListener);
    }

    protected void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected void init() throws InterruptedException {
        sdk.init(activity, callback);
        await(() -> events.contains("success"));
        events.clear();
        result.set(null);
    }

    protected User login() throws InterruptedException {
        sdk.login(activity, 0);
        await(() -> !events.isEmpty());
        assertEquals("login", events.remove(0));
        return user.get();
    }

    /**
     * Asserts that a user sees {@code over} and not {@code under}: over is shown, opaque, drawn
     * after under in the same parent, and its laid-out bounds hold under's.
     */
    public static void assertCovers(View over, View under) {
        assertTrue(over.isShown());
        ViewGroup parent = (ViewGroup) over.getParent();
        assertSame(parent, under.getParent());
        assertTrue(parent.indexOfChild(over) > parent.indexOfChild(under));
        assertTrue(over.getBackground() != null && over.getBackground().getOpacity() == PixelFormat.OPAQUE);
        Rect bounds = new Rect(over.getLeft(), over.getTop(), over.getRight(), over.getBottom());
        assertTrue(bounds + " holds " + under.getLeft() + "," + under.getTop() + "," + under.getRight() + "," + under.getBottom(),
                !bounds.isEmpty() && bounds.contains(under.getLeft(), under.getTop(), under.getRight(), under.getBottom()));
    }
}
