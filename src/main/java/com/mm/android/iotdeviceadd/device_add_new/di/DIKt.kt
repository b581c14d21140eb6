/*
 * Declares the Koin dependency graph and starts it at most once. The Retrofit service, repository
 * and model are shared singletons, while the four view models are created per owner, each
 * receiving one dependency resolved by type. Startup needs the application context, so it must run
 * after that context is available.
 */
package com.mm.android.iotdeviceadd.device_add_new.di

import common.global.core.env.AppContextProvider
import com.mm.android.iotdeviceadd.device_add_new.moudle.GuideViewModel
import com.mm.android.iotdeviceadd.device_add_new.moudle.IotBluetoothConnectViewModel
import com.mm.android.iotdeviceadd.device_add_new.moudle.IotConnectCloudViewModel
import com.mm.android.iotdeviceadd.device_add_new.moudle.WifiAddViewModel
import com.mm.android.iotdeviceadd.device_add_new.repository.IotModel
import com.mm.android.iotdeviceadd.device_add_new.repository.IotRepository
import com.mm.android.iotdeviceadd.device_add_new.repository.RetrofitManager
import com.mm.android.iotdeviceadd.device_add_new.repository.api.DeviceConfigApi
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.module

private val appModule = module {
    // Created lazily on first request, then reused for every later lookup.
    single<DeviceConfigApi> { RetrofitManager.getService() }
    single<IotRepository> { IotRepository() }
    single<IotModel> { IotModel(get(), get()) }
    viewModel { WifiAddViewModel(get()) }
    viewModel { GuideViewModel(get()) }
    viewModel { IotBluetoothConnectViewModel(get()) }
    viewModel { IotConnectCloudViewModel(get()) }
}

fun initDependencyInjection() {
    // Returns early when Koin is already running, so repeated calls do not start a second
    // container.
    if(GlobalContext.getOrNull()!= null){
        return
    }
    GlobalContext.startKoin{
        // Koin 3.1.6 times INFO-level work with a kotlin.time class that Kotlin 2 changed; log errors only.
        androidLogger(Level.ERROR)
        androidContext(AppContextProvider.getAppContext())
        modules(getAppModule())
    }
}

/**
 * Returns the same module instance that is loaded at startup.
 */
fun getAppModule(): Module = appModule
