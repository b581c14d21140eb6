package com.mm.android.iotdeviceadd.scheduler

import android.content.Context
import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import com.mm.android.iotdeviceadd.DeviceAddResult

/**
 * Runs one add flow: queries the product's guide, opens each step's screen and reports the end to
 * the caller's DeviceAddController.DeviceAddCallBack. The screens drive it through next,
 * onSuccess, retry, notifySuccess, notifyError and onFailed; each scheduler answers under its own
 * names, which these hand on to.
 */
interface DeviceAddScheduler {
    fun init(context: Context, param: DeviceAddCommonParam)

    /** The guide of the product came back from the cloud. */
    fun <T> onQuerySuccess(t: T) = onQueryResult(t)

    fun <T> onQueryResult(t: T)

    fun onQueryError(e: Throwable) = onFinishWithError(e)

    fun onFinishWithError(e: Throwable) = onError(e)

    /** The guide's last page was done. */
    fun next() = onGuideFinished()

    fun onGuideFinished() = onNetConfigSuccess()

    /** The device's network is set up: on to the cloud. */
    fun onSuccess() = onNetConfigSuccess()

    fun onNetConfigSuccess() = openConnectCloud()

    fun openConnectCloud() {}

    /** Connecting to the cloud once more. */
    fun retry() = onNetConfigSuccess()

    fun notifySuccess(deviceAddResult: DeviceAddResult) = onDeviceAdded(deviceAddResult)

    fun onDeviceAdded(deviceAddResult: DeviceAddResult) = onResult(deviceAddResult)

    fun onResult(deviceAddResult: DeviceAddResult) {}

    /** The user left the flow. */
    fun notifyError(e: Throwable) = onAbort(e)

    fun onAbort(e: Throwable) = onError(e)

    fun onFailed(e: Throwable) = onAddFailed(e)

    fun onAddFailed(e: Throwable) = onError(e)

    fun onStopFailed(e: Throwable) = onError(e)

    fun onAddError(throwable: Throwable) = onError(throwable)

    fun onCancel(throwable: Throwable) {}

    fun onError(throwable: Throwable) = onFailure(throwable)

    fun onFailure(throwable: Throwable) {}
}
