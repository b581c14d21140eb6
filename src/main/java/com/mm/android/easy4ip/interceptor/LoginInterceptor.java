/*
 * Guards navigation to the main screen by sending it elsewhere until the user is logged in and,
 * outside debug mode, past a fingerprint or gesture lock. Routes to any other path continue
 * unchanged through the interceptor callback, as do main-screen routes that pass every check. The
 * context stored by init is the one every redirect navigates from, so init has to run before
 * process. Each redirect uses greenChannel, which makes ARouter skip interceptors for it, so the
 * redirect is not fed back into this check.
 */
package com.mm.android.easy4ip.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.easy4ip.helper.Easy4ipUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.security.GesturePwdUtils;

public class LoginInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void process(Postcard routeRequest, final InterceptorCallback callback) {
        if ("/app/activity/MainActivity".equals(routeRequest.getPath())) {

            ProviderLocator.getAppProvider().getLocaleName();

            //判断是否登录
            String token = ProviderLocator.getUserProvider().getToken();
            // Only "***" or nothing is appended, so the logs show whether a token and an email
            // exist without holding their values.
            LogUtils.info("225650", "data process token" + (TextUtils.isEmpty(token) ? "" : "***"));
            LogUtils.info("225650", "data process user" + (TextUtils.isEmpty(ProviderLocator.getUserProvider().getUserInfo().getEmail()) ? "" : "***"));
            // No token means no login: the play cache is cleared and client info updated before
            // the login screen opens with the original route's extras, and the main-screen route
            // is interrupted.
            if (TextUtils.isEmpty(token)) {
                ProviderLocator.getPlayProvider().clearCache();
                Easy4ipUtils.updateClientInfo();
                ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                        .greenChannel().with(routeRequest.getExtras()).navigation(context);
                callback.onInterrupt(new Throwable("back"));
                return;
            }
            //指纹登录
            // debug模式跳过手势/指纹
            if (!ProviderLocator.getAppProvider().isDebugMode() && GesturePwdUtils.isFingerprintEnabled(context)) {
                ARouter.getInstance().build("/UserModule/activity/LoginFingerprintActivity")
                        .greenChannel().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).with(routeRequest.getExtras()).navigation(context, new NavigationCallback() {
                    @Override
                    public void onArrival(Postcard routeRequest) {

                    }

                    @Override
                    public void onLost(Postcard routeRequest) {

                    }

                    @Override
                    public void onFound(Postcard routeRequest) {

                    }

                    @Override
                    public void onInterrupt(Postcard routeRequest) {
                        // If the lock-screen navigation is itself interrupted, the main-screen
                        // route is interrupted too.
                        callback.onInterrupt(new Throwable("back"));
                    }
                });
                return;
            } else if (!ProviderLocator.getAppProvider().isDebugMode() && GesturePwdUtils.hasGesturePwd()) {//手势登录
                // Unlike the fingerprint branch, the gesture screen gets gestureType 1 but not the
                // original route's extras.
                ARouter.getInstance().build("/UserModule/activity/GestureLockActivity")
                        .greenChannel().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).withInt("gestureType", 1).navigation(context, new NavigationCallback() {
                    @Override
                    public void onArrival(Postcard routeRequest) {

                    }

                    @Override
                    public void onLost(Postcard routeRequest) {

                    }

                    @Override
                    public void onFound(Postcard routeRequest) {

                    }

                    @Override
                    public void onInterrupt(Postcard routeRequest) {
                        callback.onInterrupt(new Throwable("back"));
                    }
                });
                return;
            }
        }
        // Reached for other paths, and for a logged-in user with no lock set or in debug mode.
        callback.onContinue(routeRequest);

    }
}
