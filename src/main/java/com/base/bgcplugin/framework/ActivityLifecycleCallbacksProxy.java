/*
 * Forwards each activity lifecycle event to every callback in the current Application's own
 * registration list. The constructor reads that list once by reflection and keeps a live
 * reference, so callbacks the Application registers later are still reached. On each event,
 * collectActivityLifecycleCallbacks copies the list under its lock, and the handler then calls
 * each copied callback in list order with the same arguments it received.
 */
package com.base.bgcplugin.framework;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.utils.Reflector;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;

public class ActivityLifecycleCallbacksProxy implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A live reference to the Application's list, not a copy; it may be null, and then
     * collectActivityLifecycleCallbacks returns null and no callback runs.
     */
    public final ArrayList<Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacks;

    public ActivityLifecycleCallbacksProxy() {
        // The list read below belongs to this Application object, so registrations made on that
        // Application decide who gets the events.
        Application application = ActivityThread.currentApplication();
        // read the application's own callback list via reflection
        mActivityLifecycleCallbacks = (ArrayList<Application.ActivityLifecycleCallbacks>) Reflector.Fluent.on(application)
                .field("mActivityLifecycleCallbacks").get();
    }

    public Object[] collectActivityLifecycleCallbacks() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 552, new Class[0], Object[].class);
        if (result.isSupported) {
            return (Object[]) result.result;
        }

        Object[] callbacks = null;
        if (mActivityLifecycleCallbacks == null) {
            return null;
        }

        // Locks on the list object itself, so a register or unregister that takes the same lock
        // cannot change the list during the copy.
        synchronized (mActivityLifecycleCallbacks) {
            // An empty list yields null rather than a zero-length array, and the handlers treat
            // both as nothing to dispatch.
            if (mActivityLifecycleCallbacks.size() > 0) {
                // Copying lets the loops run outside the lock, so a callback may register or
                // unregister callbacks during dispatch without altering the array being walked;
                // such changes apply from the next event.
                callbacks = mActivityLifecycleCallbacks.toArray();
            }
        }
        return callbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 553, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Each event takes a fresh snapshot; with A, B and C registered, A, B and C are called in
        // that order, and a callback added while B runs is first called on the next event.
        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            // An exception from one callback ends the loop, so the callbacks after it do not see
            // this event.
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i])
                        .onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 554, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Uses the same snapshot-and-dispatch steps as onActivityCreated, passing only the
        // activity.
        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i]).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 555, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i]).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 556, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i]).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 557, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i]).onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{activity, outState}, this, changeQuickRedirect, false, 558, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            // Every callback receives the same outState Bundle, so values saved by an earlier
            // callback are visible to later ones.
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i])
                        .onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 559, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // The final event for an activity; callbacks are reached in the same snapshot order as the
        // earlier events.
        Object[] array = collectActivityLifecycleCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                ((Application.ActivityLifecycleCallbacks) array[i]).onActivityDestroyed(activity);
            }
        }
    }
}
