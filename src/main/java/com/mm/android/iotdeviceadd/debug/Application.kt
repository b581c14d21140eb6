/*
 * Initialises the app context provider, device SDK loader and router navigator, in that order,
 * when the process starts.
 */
package com.mm.android.iotdeviceadd.debug

import core.global.context.env.AppContextProvider
import lib.router.core.api.entry.ArouterNavigator
import core.device.access.DeviceSdkLoader

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextProvider.init(this)
        DeviceSdkLoader.init(this)
        ArouterNavigator.init(this);
    }

}
