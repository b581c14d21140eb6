/*
 * Abstract ViewModel base that keeps the Application, taking it from AppContextProvider unless a
 * caller passes one.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import android.app.Application
import androidx.lifecycle.ViewModel
import common.global.core.env.AppContextProvider

abstract class AppViewModel(private val app: Application = AppContextProvider.getApp()) : ViewModel()
