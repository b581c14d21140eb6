/*
 * Process-wide session object whose start hook, outside OEM builds, registers a message handler
 * for a logged-in user and then logs out silently without opening the login screen.
 */
package com.mm.android.easy4ip.session;

import android.content.Context;
import android.os.Message;

import com.mm.android.easy4ip.helper.Easy4ipUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class AppSession {
    public volatile static AppSession instance;

    /**
     * Double-checked locking on the volatile field, so only one instance is created even when
     * threads race.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    public void start(Context context){
        //是否是Oem版本
        if (OemAppInitializer.getInstance().isEnabled()) {
            return;
        }
        if (ProviderLocator.getUserProvider().isLoggedIn()){
            ProviderLocator.getUserProvider().registerMessageHandler(new MessageHandler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        }
        // On every non-OEM start this runs after the handler registration, whether or not a user
        // was logged in.
        Easy4ipUtils.logoutSilently(context,false);


    }

}
