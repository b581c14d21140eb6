/*
 * A stand-in for ARouter (com.alibaba:arouter-api, launcher.ARouter). ARouter is served on Maven Central, but it
 * finds its routes by scanning the app's dex files for generated route tables, which a JVM host has none of.
 *
 * Routes come from the manifest instead. Each route is a meta-data entry of <application>:
 *     <meta-data android:name="/Module/activity/SomeActivity" android:value="fully.qualified.SomeActivity"/>
 * (every name that starts with "/" is a route path). The class decides what the path opens:
 *   - an Activity: started with the Postcard's extras and flags (startActivityForResult when a request code
 *     >= 0 is given from an Activity), after the interceptors, unless the Postcard is on the green channel;
 *   - an IProvider: one instance per path, init(application context) once, returned by navigation(); navigation(Class)
 *     returns the provider of the first route (by path order) whose class implements the given type;
 *   - anything else with setArguments(Bundle) (a fragment): a new instance holding the extras as arguments.
 * Interceptors are meta-data entries whose name starts with "arouter.interceptor", e.g.
 *     <meta-data android:name="arouter.interceptor.LoginInterceptor"
 *                android:value="com.mm.android.easy4ip.interceptor.LoginInterceptor"/>
 * They run in the order of their names, each created and init(context) once, on the calling thread. An interceptor
 * that is registered but cannot be created interrupts every navigation it would have seen.
 * init(application) reads the table; a later init reads it again (a test that changes the meta-data after the
 * application's own init); the providers made stay for as long as their Application does.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String INTERCEPTOR_PREFIX = "arouter.interceptor";
    private static final ARouter INSTANCE = new ARouter();
    private static boolean logEnabled;

    private Application application;
    private final Map<String, String> routes = new HashMap<>();
    private final List<String> interceptorNames = new ArrayList<>();
    private List<IInterceptor> interceptors;
    private final Map<String, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    public static synchronized void init(Application app) {
        INSTANCE.load(app);
    }

    public static ARouter getInstance() {
        if (INSTANCE.application == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public static synchronized void openLog() {
        logEnabled = true;
    }

    public static synchronized void openDebug() {
        logEnabled = true;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    private synchronized void load(Application app) {
        routes.clear();
        interceptorNames.clear();
        interceptors = null;
        if (application != app) {
            providers.clear();
        }
        Bundle metaData;
        try {
            metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("ARouter::Init::no application info", e);
        }
        TreeMap<String, String> interceptorEntries = new TreeMap<>();
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                Object value = metaData.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (key.startsWith("/")) {
                    routes.put(key, (String) value);
                } else if (key.startsWith(INTERCEPTOR_PREFIX)) {
                    interceptorEntries.put(key, (String) value);
                }
            }
        }
        interceptorNames.addAll(interceptorEntries.values());
        application = app;
        log("init: " + routes.size() + " routes, " + interceptorNames.size() + " interceptors");
    }

    /** The real ARouter's navigation entry: requestCode < 0 means none. */
    public Object navigation(Context context, final Postcard postcard, final int requestCode,
                             final NavigationCallback callback) {
        Class<?> target = resolve(postcard.getPath());
        if (target == null) {
            log("no route matched: " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(postcard.getPath(), target);
        }
        if (!Activity.class.isAssignableFrom(target)) {
            return fragment(target, postcard.getExtras());
        }
        final Context from = context == null ? application : context;
        if (postcard.isGreenChannel()) {
            startActivity(from, target, postcard, requestCode, callback);
            return null;
        }
        final Class<?> activity = target;
        runInterceptors(0, postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                startActivity(from, activity, card, requestCode, callback);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                log("navigation interrupted: " + postcard.getPath() + " " + exception);
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
            }
        });
        return null;
    }

    /** The real ARouter's by-type lookup: the provider of the first route whose class implements the service. */
    public <T> T navigation(Class<? extends T> service) {
        Map<String, String> table;
        synchronized (this) {
            table = new TreeMap<>(routes);
        }
        for (String path : table.keySet()) {
            Class<?> target = resolve(path);
            if (target != null && service.isAssignableFrom(target) && IProvider.class.isAssignableFrom(target)) {
                return (T) provider(path, target);
            }
        }
        return null;
    }

    private Class<?> resolve(String path) {
        String name;
        synchronized (this) {
            name = routes.get(path);
        }
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "route " + path + " names a missing class " + name);
            return null;
        }
    }

    private synchronized Object provider(String path, Class<?> type) {
        IProvider provider = providers.get(path);
        if (provider == null) {
            provider = (IProvider) newInstance(type);
            providers.put(path, provider);
            provider.init(application);
        }
        return provider;
    }

    private Object fragment(Class<?> type, Bundle extras) {
        Object fragment = newInstance(type);
        try {
            type.getMethod("setArguments", Bundle.class).invoke(fragment, extras);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter::" + type.getName() + " is no activity, provider or fragment", e);
        }
        return fragment;
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter::cannot create " + type.getName(), e);
        }
    }

    private synchronized List<IInterceptor> interceptors() {
        if (interceptors == null) {
            List<IInterceptor> list = new ArrayList<>();
            for (String name : interceptorNames) {
                try {
                    IInterceptor interceptor = (IInterceptor) newInstance(Class.forName(name));
                    interceptor.init(application);
                    list.add(interceptor);
                } catch (ClassNotFoundException | RuntimeException e) {
                    Log.e(TAG, "interceptor " + name + " cannot be created", e);
                    return null;
                }
            }
            interceptors = list;
        }
        return interceptors;
    }

    private void runInterceptors(final int index, Postcard postcard, final InterceptorCallback done) {
        List<IInterceptor> list = interceptors();
        if (list == null) {
            done.onInterrupt(new IllegalStateException("ARouter::an interceptor cannot be created"));
            return;
        }
        if (index >= list.size()) {
            done.onContinue(postcard);
            return;
        }
        list.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                runInterceptors(index + 1, card, done);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                done.onInterrupt(exception);
            }
        });
    }

    private void startActivity(final Context context, Class<?> activity, final Postcard postcard,
                               final int requestCode, final NavigationCallback callback) {
        final Intent intent = new Intent(context, activity);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }
}
