package com.mm.android.usermodule;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app settings provider (/commonModule/provider/APPProvider) joins the build with part mine;
 * until then the user screens that read it get a plain one that answers empty values and records
 * the names of the calls made on it.
 */
public final class AppSettingsForTests {
    public static final List<String> CALLS = new ArrayList<>();

    private AppSettingsForTests() {
    }

    @SuppressWarnings("unchecked")
    public static void joinIfMissing() throws Exception {
        CALLS.clear();
        if (ProviderLocator.getAppService() != null) {
            return;
        }
        Object settings = Proxy.newProxyInstance(AppSettingsApi.class.getClassLoader(),
                new Class<?>[]{AppSettingsApi.class, IProvider.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        CALLS.add(method.getName());
                        Class<?> type = method.getReturnType();
                        if (type == String.class) {
                            return "";
                        }
                        if (type == boolean.class) {
                            return false;
                        }
                        return type.isPrimitive() && type != void.class ? 0 : null;
                    }
                });
        String path = "/commonModule/provider/APPProvider";
        Field routes = ARouter.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, String>) routes.get(ARouter.getInstance())).put(path, settings.getClass().getName());
        Field providers = ARouter.class.getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<String, Object>) providers.get(ARouter.getInstance())).put(path, settings);
    }
}
