package com.base.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by path. The route table holds the paths the code builds; the screens are found by
 * class name, so a screen that is not in the build counts as lost.
 */
public final class Router {

    static final Map<String, String> ROUTES = new HashMap<>(Map.of(
            "/gsc_web/ContainerActivity", "com.calvalio.webcontainer.outer.WebContainerActivity",
            "/gs_cloud_storage/ArchiveManagerActivity", "com.bilibili.game.sdk.gscloudstorage.archive.ArchiveManagerActivity"));

    private static final Router INSTANCE = new Router();
    private static volatile Application application;

    private Router() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Runs the target's {@code $$Router$$Autowired} injector; a class without one is left as it is.
     */
    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$Router$$Autowired");
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // no field of this class is filled from the extras
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The table provides no services.
     */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    public Object navigation(Context context, Postcard postcard, NavigationCallback callback) {
        Class<?> screen = null;
        try {
            String name = ROUTES.get(postcard.getPath());
            if (name != null) {
                screen = Class.forName(name);
            }
        } catch (ClassNotFoundException e) {
            // lost below
        }
        if (screen == null) {
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Context from = context != null ? context : application();
        Intent intent = new Intent(from, screen).putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return null;
    }

    /** The process's application (the one given to init; init is not called on every path). */
    private static Application application() {
        try {
            Application current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return current != null ? current : application;
        } catch (ReflectiveOperationException e) {
            return application;
        }
    }
}
