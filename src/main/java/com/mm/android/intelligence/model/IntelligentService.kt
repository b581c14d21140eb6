/*
 * Sends smart-scene, automation and group-control requests to the SaaS backend. Each public method
 * creates a request object, fills its fields and calls build(). It then hands the request to
 * sendRequest with a matching adapter callback, and that adapter parses the JSON body into the
 * typed result. sendRequest starts a coroutine on the main dispatcher and runs the network call on
 * the IO dispatcher, so both success and failure reach callbacks back on the main thread. Only the
 * two trigger methods use the long timeout.
 */
package com.mm.android.intelligence.model

import common.http.api.async.callback.ApiCallback
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiRequestEx
import com.mm.android.devicemodule.devicemanager.automation.api.SwitchAutomation
import com.mm.android.inteligentscene.api.AddGroupControlCross
import com.mm.android.inteligentscene.api.DeviceInfo
import com.mm.android.inteligentscene.api.GetAutomationList
import com.mm.android.inteligentscene.api.GetGroupControlSupPidList
import com.mm.android.inteligentscene.api.GetGroupControlSupdidList
import com.mm.android.inteligentscene.api.GetMixtureCacheHomeList
import com.mm.android.inteligentscene.api.TriggerAutomation
import com.mm.android.inteligentscene.api.TriggerSmartScene
import com.mm.android.inteligentscene.api.UpdateGroupControl
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.CalendarUtils
import com.mm.android.mobilecommon.utils.ErrorCodeUtils
import com.mm.android.saasmodule.SaasClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IntelligentService {
    companion object {
        /**
         * 15 * 1000 gives 15000, the timeout value passed to sendRawRequest for every non-trigger
         * call.
         */
        private val shortTimeout = 15 * 1000
        /**
         * 40 * 1000 gives 40000, in the same units, used only by triggerAutomation and
         * triggerSmartScene.
         */
        private val longTimeout = 40 * 1000

        fun addGroupControl(
            groupControlName: String,
            productId: String,
            deviceIds: List<DeviceInfo>,
            result: ApiCallback<AddGroupControlCross.ResponseData>
        ) {
            // Request fields are set before build() is called, and every method below keeps this
            // order.
            val addGroupControl = AddGroupControlCross()
            addGroupControl.request.name = groupControlName
            addGroupControl.request.productId = productId
            // addAll appends to the new request's own list, so an empty deviceIds adds no devices.
            addGroupControl.request.deviceList.addAll(deviceIds)
            addGroupControl.build()
            sendRequest(addGroupControl, AddGroupControlCallback(result), getShortTimeout())
        }

        fun switchAutomation(
            automationId: Long, enable: Boolean,
            result: ApiCallback<SwitchAutomation.ResponseData>
        ) {
            val switchAutomation = SwitchAutomation()
            switchAutomation.requestData.automationId = automationId
            switchAutomation.requestData.enable = enable
            switchAutomation.build()
            sendRequest(switchAutomation, SwitchAutomationCallback(result), getShortTimeout())
        }

        fun getAutomationList(result: ApiCallback<GetAutomationList.ResponseData>) {
            val getAutomationList = GetAutomationList()
            getAutomationList.build()
            sendRequest(getAutomationList, GetAutomationListCallback(result), getShortTimeout())
        }

        fun getGroupControlSupPidList(result: ApiCallback<GetGroupControlSupPidList.ResponseData>) {
            val getAutomationList = GetGroupControlSupPidList()
            getAutomationList.build()
            sendRequest(getAutomationList, GetGroupControlSupPidListCallback(result), getShortTimeout())
        }

        fun getGroupControlSupdidList(result: ApiCallback<GetGroupControlSupdidList.ResponseData>) {
            val getAutomationList = GetGroupControlSupdidList()
            getAutomationList.build()
            sendRequest(getAutomationList, GetGroupControlSupdidListCallback(result), getShortTimeout())
        }

        fun getMixtureCacheHomeList(
            geoFenceSwitch: String, result: ApiCallback<GetMixtureCacheHomeList.ResponseData?>
        ) {
            val request = GetMixtureCacheHomeList()
            // The geoFenceSwitch string is assigned as given, without any check on its value.
            request.request.geoFenceSwitch = geoFenceSwitch
            request.build()
            sendRequest(request, GetMixtureCacheHomeListCallback(result), getShortTimeout())
        }

        fun getShortTimeout(): Int {
            return shortTimeout
        }

        fun getLongTimeout(): Int {
            return longTimeout
        }

        /**
         * triggerAutomation and triggerSmartScene are the only calls here that use getLongTimeout.
         */
        fun triggerAutomation(sceneId: Long, result: ApiCallback<TriggerAutomation.ResponseData>) {
            val triggerAutomation = TriggerAutomation()
            triggerAutomation.request.sceneId = sceneId
            triggerAutomation.build()
            sendRequest(triggerAutomation, TriggerAutomationCallback(result), getLongTimeout())
        }

        fun triggerSmartScene(sceneId: Long, result: ApiCallback<TriggerSmartScene.ResponseData>) {
            val triggerSmartScene = TriggerSmartScene()
            triggerSmartScene.request.sceneId = sceneId
            triggerSmartScene.build()
            sendRequest(triggerSmartScene, TriggerSmartSceneCallback(result), getLongTimeout())
        }

        /**
         * Accepts any built SaasApiRequest, and its callback receives the raw response. Typed
         * callers therefore go through one of the adapter classes.
         */
        fun sendRequest(
            request: SaasApiRequest,
            result: ApiCallback<SaasApiRequestEx.Response>,
            timeOut: Int
        ) {
            // The job is launched in GlobalScope on the main dispatcher, so it is not tied to the
            // caller's lifecycle. Both callback paths run on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // The blocking sendRawRequest runs on the IO dispatcher, and the coroutine
                    // resumes on Main with the response.
                    val response = withContext(Dispatchers.IO) {
                        SaasClient.getInstance().sendRawRequest(request, timeOut)
                    }
                    // This call sits inside the try, so a parse exception thrown by an adapter's
                    // onSuccess is caught below and reported through onFailure.
                    result.onSuccess(response)
                } catch (e: BusinessException) {
                    // Kotlin uses the first matching catch, which is why this clause precedes the
                    // general one. A toast appears only for codes that ErrorCodeUtils accepts, but
                    // onFailure runs either way.
                    if (ErrorCodeUtils.shouldShowToast(e.errorCode)) {
                        CalendarUtils.showErrorToast(e.errorCode)
                    }
                    result.onFailure(e)
                } catch (e: Exception) {
                    // Other failures are printed to the stack trace and passed on without a toast.
                    e.printStackTrace()
                    result.onFailure(e)
                }
            }
        }

        /**
         * Follows the same order as addGroupControl. It also sets groupControlId, and its devices
         * are passed as plain Strings.
         */
        fun updateGroupControl(
            group_control_id: Long,
            groupControlName: String,
            productId: String,
            deviceIds: List<String>,
            result: ApiCallback<UpdateGroupControl.ResponseData>
        ) {
            val updateGroupControl = UpdateGroupControl()
            updateGroupControl.request.groupControlId = group_control_id
            updateGroupControl.request.name = groupControlName
            updateGroupControl.request.productId = productId
            updateGroupControl.request.deviceList.addAll(deviceIds)
            updateGroupControl.build()
            sendRequest(updateGroupControl, UpdateGroupControlCallback(result), getShortTimeout())
        }
    }
}
