/*
 * Runs device-add work for schedulers in coroutines on the global scope, doing the blocking part
 * on the IO dispatcher and delivering results on the main thread. init stores the context and
 * common parameter, so it must run before other calls rely on them. queryInfo gets a
 * network-introduction response, and dispatchResponse parses it and routes it to onQuerySuccess or
 * onQueryError. asyncExecute and syncExecute run any function the same way. syncExecute also wraps
 * the work in the shared loading dialog and records its Job in jobMap.
 */
package com.mm.android.iotdeviceadd.scheduler

import android.content.Context
import com.lc.base.widget.loading.LoadingDialog
import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.common.utils.ActivityHelper
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import com.mm.android.iotdeviceadd.service.saas.entry.QueryNetworkIntroduction
import com.mm.android.iotdeviceadd.service.saasapi.SaasRequests
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbstractSchedulerProcess : DeviceAddScheduler {
    private val tag = AbstractSchedulerProcess::class.java.simpleName
    /**
     * Null until init is called; subclasses read it through getContext.
     */
    private var context: Context? = null
    /**
     * Maps the string form of each function and callback pair to the Job that syncExecute started
     * for it; a later call with the same two objects replaces the earlier entry.
     */
    private val jobMap = HashMap<String, Job>()

    /**
     * 加载dialog
     */
    private var dialog: LoadingDialog? = null

    private var param: DeviceAddCommonParam? = null


    /**
     * Must run before getContext is used, since the context stays null until then.
     */
    override fun init(context: Context, param: DeviceAddCommonParam) {
        this.context = context
        this.param = param
    }

    protected fun getContext(): Context? {
        return context
    }


    /**
     * 获取productId信息
     */
    protected  fun  queryInfo(productId: String, communicate: String?, lan: String){
        // Launched on Main so the result callbacks run on the UI thread; only the request itself
        // moves to IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // When the connected flag is true, the fixed JSON response written here is parsed
                // instead of making a request; a null flag throws at the !! and is reported
                // through the Throwable catch.
                val result = if (InstanceManager.getInstance().connected!!) {
                    //假数据
                    "" +
                            "{\"code\":10000,\"data\":{\"item\":[{" +
                            "\"communicate\":\"lan\",\"units\":[{\"identifier\":\"zw0k3rpa05t2muji\",\"name\":\"lan_guide\",\"steps\":[{\"elementSeq\":[" +
                            "\"stepTitle\",\"stepOperate\",\"stepIcon\",\"stepButton\"" +
                            "],\"stepIcon\":[" +
                            "\"https://static.example/saas/user/unitStepConfigPics/1624347391616.png?Expires=1624965508&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\"" +
                            ",\"https://static.example/saas/user/unitStepConfigPics/1624347396607.png?Expires=1624965508&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\"" +
                            "],\"stepTitle\":\"请将路由器上电并启动完成  然后将手机连接到路由器的Wi-Fi\",\"stepButton\":[" +
                            "\"找不到路由器Wi-Fi？\",\"去连接\"" +
                            "],\"id\":1,\"stepOperate\":\"若是首次配置或路由器已恢复至出厂状态，默认Wi-Fi名称为HomeWiFi-xxxxxx\"}],\"order\":0" +
                            "},{\"identifier\":\"yomhwt1sluwhp0l9\",\"name\":\"有线配网\",\"steps\":[{\"elementSeq\":[\"stepTitle\",\"stepOperate\",\"stepIcon\",\"stepButton\"" +
                            "],\"stepIcon\":[" +
                            "\"https://static.example/saas/user/unitStepConfigPics/1614752337494.png?Expires=1624965508&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\"" +
                            "],\"stepTitle\":\"设备添加\",\"stepButton\":[\"下一步\"],\"id\":1,\"stepOperate\":\"请将设备上电\"},{\"elementSeq\":[\"stepTitle\",\"stepOperate\",\"stepIcon\",\"stepButton\"" +
                            "],\"stepIcon\":[" +
                            "\"https://static.example/saas/user/unitStepConfigPics/1614752382295.png?Expires=1624965508&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\"" +
                            "],\"stepTitle\":\"设备添加\",\"stepButton\":[\"下一步\"],\"id\":2,\"stepOperate\":\"请将设备连上网线\"}],\"order\":1}]" +
                            "}]},\"desc\":\"success\"}\n"
                } else {
                    withContext(Dispatchers.IO) { SaasRequests.queryNetworkIntroduction(productId, communicate, lan) }
                }
                // Parsing runs inside the try, so a parse or cast failure in dispatchResponse is
                // also reported through onQueryError.
                dispatchResponse(result)
            } catch (coe: CommonException) {
                // CommonException is matched before the general Throwable branch, so it reaches
                // onQueryError as its own type.
                onQueryError(coe)
            } catch (th: Throwable) {
                onQueryError(th)
            }
        }
    }

    /**
     * 具体的返回结果处理
     */
    private fun dispatchResponse(response: String) {
        // The parsed response code decides the path: success passes the data part to
        // onQuerySuccess, and any other code becomes a CommonException carrying the response's
        // code and desc.
        val jsonObjectData = GsonUtils.fromJson2(response, QueryNetworkIntroduction.ResponseData::class.java) as QueryNetworkIntroduction.ResponseData
        if (jsonObjectData.responseSuccess()) {
            //回调结果data给使用方
            onQuerySuccess(jsonObjectData.data as QueryNetworkIntroduction.ResponseData.Data)
        }else{
            //回调结果error给使用方
            onQueryError(CommonException(jsonObjectData.code, jsonObjectData.desc))
        }

    }

    /**
     * 显示loading弹窗
     * @param msg 弹窗信息
     */
    open fun showDialog(msg: String?) {
        // Created once, tied to whichever activity is current at the first call, and then reused
        // with new text.
        if (dialog == null) {
            dialog = LoadingDialog.create(ActivityHelper.getCurrentActivity())
        }
        dialog?.setLoadingText(msg)
        dialog?.showLoading()
    }

    open fun dismissDialog() {
        // Switches the dialog back to its content state; does nothing if showDialog never created
        // one.
        dialog?.showContent()
    }


    /**
     * 执行异步
     * @param func 协程内执行体
     * @param callback 请求回调
     */
    protected fun <T> asyncExecute(func: () -> T?, callback: AsyncResponseCallBack<T?>?) {
        // Unlike syncExecute, no dialog is shown here, and dismissDialog runs only on success; a
        // CommonException goes to onDataError and any other Throwable goes to onError.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val res = withContext(Dispatchers.IO) { func() }
                dismissDialog()
                callback?.onSuccess(res)
            } catch (coe: CommonException) {
                callback?.onDataError(coe)
            } catch (th: Throwable) {
                callback?.onError(th)
            }
        }
    }


    /**
     * 同步执行
     * @param func 协程内执行体
     * @param operate 执行完成后的操作
     */
    protected fun <T> syncExecute(func: suspend () -> T?, operate: (T?) -> Unit):Job {
        // The dialog is shown before launching, and every branch below dismisses it, so it does
        // not stay up after the work ends.
        showDialog("")
        jobMap.put("$func$operate",
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val job: T? = withContext(Dispatchers.IO) { func() }
                dismissDialog()
                operate(job)
            } catch (coe: CommonException) {
                // Failures are logged and then passed to operate as null, so operate gets the same
                // value as for work that returned null.
                LogUtils.logError(tag, "code=[${coe.code}],msg=[${coe.msg}]", coe)
                dismissDialog()
                operate(null)
            } catch (th: Throwable) {
                LogUtils.logError(tag, th.message, th)
                dismissDialog()
                operate(null)
            }
        })
        // Rebuilds the key with the same concatenation used by the put, so the lookup finds the
        // Job just stored and the !! holds for this call.
        return jobMap[""+func + operate]!!
    }

}
