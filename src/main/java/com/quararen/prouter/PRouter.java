/*
 * Opens ARouter routes. init turns on logging in debug, registers every route group from the two
 * generated root tables, then starts ARouter, and it must run before any navigation. navigate maps
 * ARouter's arrival, lost and interrupt callbacks onto PRouterCallBack. The other navigation
 * methods only forward to navigate, passing a callback only when they are given one. getService is
 * the exception: it returns the routed object directly.
 */
package com.quararen.prouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's screens and services by ARouter path. navigate is the call; the other names are the forms the
 * callers use. init registers the route tables that the build generates (there is no dex to scan) before ARouter
 * starts.
 */
public final class PRouter {
    private PRouter() {
    }

    public static void init(Application app, boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // The groups are registered into ARouter's tables before init, so route lookups work
        // without scanning the dex; a root not passed here contributes no routes.
        registerRoutes(new ARouter$$Root$$arouterapi(), new ARouter$$Root$$app());
        ARouter.init(app);
    }

    private static void registerRoutes(IRouteRoot... roots) {
        for (IRouteRoot root : roots) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // Each root fills a fresh map from group name to group class. Each class is then built
            // with its public no-argument constructor and added.
            root.loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                try {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
                } catch (Exception e) {
                    // A group that cannot be built stops init with the group's name in the
                    // message, instead of surfacing later as a lost route.
                    throw new IllegalStateException("route group " + group.getKey(), e);
                }
            }
        }
    }

    public static void navigate(Context context, Postcard postcard, final PRouterCallBack callBack) {
        // A NavCallback is always passed, even when callBack is null; each of its methods checks
        // callBack before reporting.
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onLost(Postcard postcard) {
                if (callBack != null) {
                    // Lost means no route matched the path. The message carries the path so the
                    // failing route can be identified.
                    callBack.onError(PRouterCallBack.TYPE.LOST, "no route to " + postcard.getPath());
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                // Interrupt means an ARouter interceptor stopped the navigation before arrival.
                if (callBack != null) {
                    callBack.onError(PRouterCallBack.TYPE.INTERRUPT, "interrupted: " + postcard.getPath());
                }
            }
        });
    }

    public static void navigate(Context context, Postcard postcard) {
        navigate(context, postcard, null);
    }

    public static void navigate(Context context, String path) {
        navigate(context, ARouter.getInstance().build(path), null);
    }

    /** The service or fragment at path, or null when nothing is registered there. */
    public static Object getService(String path) {
        // This does not go through navigate, so no PRouterCallBack is involved and the routed
        // object is returned directly.
        return ARouter.getInstance().build(path).navigation();
    }

    /**
     * From here to the end, each method is another name for navigate with the same arguments, so a
     * change to navigate reaches all of them.
     */
    public static void route(Context context, String path) {
        navigate(context, path);
    }

    public static void start(Context context, String path) {
        navigate(context, path);
    }

    public static void start(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    public static void startActivity(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    public static void open(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    public static void openPath(Context context, String path) {
        navigate(context, path);
    }

    public static void openPostcard(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    public static void openRouter(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    public static void go(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    public static void navigation(Context context, Postcard postcard) {
        navigate(context, postcard);
    }

    /**
     * Only this form and navigateWithCallback keep a callback; the other aliases pass null.
     */
    public static void navigation(Context context, Postcard postcard, PRouterCallBack callBack) {
        navigate(context, postcard, callBack);
    }

    public static void navigateWithCallback(Context context, Postcard postcard, PRouterCallBack callBack) {
        navigate(context, postcard, callBack);
    }
}
