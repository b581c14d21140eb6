package com.mm.android.iotdeviceadd.debug

import lib.base.context.app.AppContextProvider
import lib.router.core.launcher.setup.ArouterNavigator
import lib.sdk.core.SdkInitializer

class Application : android.app.Application() {
    /**
     * Runs once per process, before any activity starts.
     */
    override fun onCreate() {
        super.onCreate()
        AppContextProvider.init(this)
        SdkInitializer.init(this)
        ArouterNavigator.init(this);
    }

}
