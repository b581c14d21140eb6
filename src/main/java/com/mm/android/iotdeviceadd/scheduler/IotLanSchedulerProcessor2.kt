/*
 * Drives a device-add flow whose network query carries no device-info check: init clears the
 * shared error flag and calls queryInfo, and the answer is handled in onQueryResult. That result
 * either opens ConnectCloudActivity, shows the guide page, or ends with an error when the data has
 * no guide. Errors reach the DeviceAddController callback through onAbort, onFinishWithError and
 * onFailure, and each of them catches and logs whatever the callback throws.
 */
package com.mm.android.iotdeviceadd.scheduler

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import com.mm.android.iotdeviceadd.DeviceAddController
import com.mm.android.iotdeviceadd.DeviceAddResult
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.connect_cloud.ConnectCloudActivity
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity
import com.mm.android.iotdeviceadd.business_component.guide.entry.GuidePageEntry
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.ActivityStack
import com.mm.android.iotdeviceadd.service.saas.entry.QueryNetworkIntroduction
import com.mm.android.mobilecommon.utils.LogUtils

/**
 *Description: 不带设备信息校验的接口查询
 */
internal open class IotLanSchedulerProcessor2 : AbstractSchedulerProcess(){
    private val TAG = IotLanSchedulerProcessor::class.java.simpleName

    /**
     * The flag lives in the companion, so every instance shares one value; init clears it and
     * onFailure sets it.
     */
    companion object {
        @Volatile
        private var hasError: Boolean  = false
    }

    override fun init(context: Context, param: DeviceAddCommonParam) {
        super.init(context, param)
        hasError = false
        // pid and language must be set in the param, or init throws before any query starts.
        val pid = param.pid!!
        val wifiConfigMode = param.wifiConfigMode
        val language = param.language!!
        queryInfo(pid, wifiConfigMode, language)
    }

    override fun <T> onQueryResult(t: T) {
        val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
        val onlineState = deviceAddInfo?.onlineState
        val guide = GuidePageEntry().checkHasGuide(t as QueryNetworkIntroduction.ResponseData.Data)
        // Set before branching, so the stored info is marked for network config on every result,
        // whether or not it has a guide.
        deviceAddInfo?.needNetConfig = true
        if (guide) {
            // A device that is online but not yet connected skips the guide. For example,
            // onlineState "online" with connected false reports success and opens the cloud
            // connect screen.
            if ("online" == onlineState) {
                val connected = InstanceManager.getInstance().connected!!
                if (!connected) {
                    DeviceAddController.getCallBack()!!.onComplete(true)
                    getContext()?.startActivity(Intent(getContext(), ConnectCloudActivity::class.java))
                    return
                }
            }
            showGuidePage(t)
        } else {
            // Data without a guide finishes the flow, using the empty-guide string as the error
            // message.
            onFinishWithError(CommonException(getContext()?.resources?.getString(R.string.iotadd_guide_empty)))
        }
    }

    override fun onAbort(e: Throwable) {
        try {
            // Sets the heart-quit flag on IotLanSchedulerProcessor, then reports the error with
            // false as the second argument.
            IotLanSchedulerProcessor.setHeartQuit(true)
            DeviceAddController.getCallBack()!!.onError(e, false)
        } catch (e1: Exception) {
            LogUtils.error(TAG, e1.message, e1)
        }
    }

    override fun onFinishWithError(e: Throwable) {
        try {
            DeviceAddController.getCallBack()!!.onComplete(false)
            DeviceAddController.getCallBack()!!.onError(e, true)
        } catch (e1: Exception) {
            LogUtils.error(TAG, e1.message, e1)
        }
    }

    override fun onCancel(throwable: Throwable) {

    }

    override fun onResult(deviceAddResult: DeviceAddResult) {

    }

    override fun onFailure(throwable: Throwable) {
        // Every activity on the stack is closed first, even if the callback below throws.
        ActivityStack.getInstance()?.finishAll()
        try {
            hasError = true
            DeviceAddController.getCallBack()!!.onError(throwable, true)
        } catch (e: Exception) {
            LogUtils.error(TAG, e.message, e)
        }
    }

    override fun openConnectCloud() {
        getContext()?.startActivity(Intent(getContext(), ConnectCloudActivity::class.java))
    }

    /**
     * Open so that subclasses can change how the guide is shown. It reports success, then starts
     * GuidePageActivity with the converted entry stored under the key GuidePageEntry.
     */
    protected open fun <T> showGuidePage(t: T) {
        DeviceAddController.getCallBack()!!.onComplete(true)
        val entry = GuidePageEntry()
        entry.change2GuidePageEntry(t as QueryNetworkIntroduction.ResponseData.Data)
        val intent = Intent(getContext()!!, GuidePageActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("GuidePageEntry", entry)
        intent.putExtras(bundle)
        getContext()!!.startActivity(intent)
    }
}
