/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Context of one React instance. Calls to JS modules are kept in order (module, method, args)
 * since no JS runs to receive them.
 */
public class ReactContext extends ContextWrapper {
    private CatalystInstance catalystInstance;
    private NativeModuleCallExceptionHandler exceptionHandler;
    private List<NativeModule> nativeModules = new ArrayList<>();
    private WeakReference<Activity> currentActivity;
    private final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance instance, NativeModuleCallExceptionHandler handler) {
        this.catalystInstance = instance;
        this.exceptionHandler = handler;
    }

    public void setNativeModules(List<NativeModule> modules) {
        this.nativeModules = modules;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return p == args[0];
                                case "hashCode":
                                    return System.identityHashCode(p);
                                default:
                                    return jsInterface.getSimpleName();
                            }
                        }
                        jsCalls.add(new Object[]{jsInterface.getSimpleName(), method.getName(), args});
                        Log.d("ReactNative", jsInterface.getSimpleName() + "." + method.getName() + Arrays.toString(args));
                        return null;
                    }
                });
        return jsInterface.cast(proxy);
    }

    /** The JS module calls made so far, each as {module, method, args}. */
    public List<Object[]> getJSCalls() {
        return jsCalls;
    }

}
