/*
 * Debug screen that starts a device-add flow from a button. A tap on the start view builds a
 * DeviceAddCommonParam with fixed values, passes it to a new DeviceAddController's init and then
 * calls start with a callback that logs errors according to their type.
 */
package com.mm.android.iotdeviceadd.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import com.mm.android.iotdeviceadd.DeviceAddController
import com.mm.android.iotdeviceadd.DeviceAddResult
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TestActivity : AppCompatActivity() {

    /**
     * Holds the controller from the latest tap; each tap replaces it with a new instance.
     */
    var task: DeviceAddController? = null
    private fun startDeviceAdd(view: View) {
        task = DeviceAddController()

            try {
                val baseInfo = DeviceAddCommonParam()
                baseInfo.context = this
                baseInfo.language = "zh_CN"
                baseInfo.wifiConfigMode = "lan"
                baseInfo.sn = "00AABB012344"
                baseInfo.pid = "ljypx1wxs5zchfeg"
                baseInfo.appVersion = "V6.3.0"

                // init receives the parameters before start is called; the callback object is
                // handed only to start.
                task!!.init(baseInfo)
                task!!.start(object : DeviceAddController.DeviceAddCallBack {
                    override fun onComplete(reachable: Boolean) {

                    }

                    override fun onSuccess(result: DeviceAddResult) {
                    }

                    // restart is not consulted; only the throwable's type chooses the log:
                    // BusinessException logs its error code, CommonException its msg, anything
                    // else its message.
                    override fun onError(
                        throwable: Throwable,
                        restart: Boolean
                    ) {
                        if (throwable is BusinessException) {
                            LogUtils.exception("BusinessException", throwable.errorCode.toString() + "",throwable)
                        } else if (throwable is CommonException) {
                            LogUtils.error("CommonException", throwable.msg)
                        } else {
                            LogUtils.exception("TestActivity", throwable.message,throwable)
                        }
                    }
                })
            } catch (e: CommonException) {
                LogUtils.exception("TestActivity", "code=[" + e.code + "],msg=[" + e.msg + "]",e)
            } catch (e: Exception) {
                LogUtils.exception("TestActivity", e.message,e)
            }

    }


    private fun onTest1Click(view: View) {

    }

    private fun onTest2Click(view: View) {
        // Launches on the main dispatcher via GlobalScope, so the coroutine is not tied to this
        // activity's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {

         }
    }

    private fun onOkHttpTest2Click(view: View) {

        GlobalScope.launch(Dispatchers.Main) {

        }
    }

    /**
     * Each lookup uses ?. so a view missing from the layout simply gets no click listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iotadd_test)

       findViewById<TextView>(R.id.tv_start)?.setOnClickListener {
            startDeviceAdd(it)
        }

            findViewById<TextView>(R.id.test1)?.apply {
                setOnClickListener {
                    onTest1Click(it)
                }
            }

            findViewById<TextView>(R.id.test2)?.apply {
                setOnClickListener {
                    onTest2Click(it)
                }
            }

            findViewById<TextView>(R.id.OKTTP_test2)?.apply {
                setOnClickListener {
                    onOkHttpTest2Click(it)
                }
            }

    }
}
