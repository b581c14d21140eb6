package com.mm.android.iotdeviceadd.rely_encapsulation

import android.os.Bundle
import com.lc.base.BasePresenter
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class IotAddBasePresenter<V : IotAddView>(v: V) : BasePresenter<V>(v),
    ConnectNetTipContract {
    /**
     * Keyed by the lambda's toString(). A repeated key overwrites the stored Job without
     * cancelling the earlier one.
     */
    private val jobs = HashMap<String, Job>()

    /** Hands the screen's extras to onCreate. */
    override fun onInitialize(savedInstanceState: Bundle?, viewExtras: Bundle?) {
        super.onInitialize(savedInstanceState, viewExtras)
        onCreate(viewExtras)
    }

    fun getView(): V = view

    override fun cancelAllJobs() {
        for ((_, value) in jobs) {
            value.cancel()
        }
    }

    // Runs func on the IO dispatcher and reports the outcome on the main thread
    open fun <T> asyncExecute(
        back: AsyncResponseCallBack<T>?,
        func: suspend () -> T
    ): Job {
        jobs[func.toString()] = GlobalScope.launch(Dispatchers.Main) {
            try {
                val t = withContext(Dispatchers.IO) { func() }
                back?.onSuccess(t)
            }catch (e: CommonException) {
                back?.onDataError(e)
            }catch (th: Throwable) {
                back?.onError(th)
            }
        }
        return jobs[func.toString()]!!
    }

    /**
     * Returns the view only while the activity exists and is not finishing. Any exception yields
     * null.
     */
    fun getAttachedView(): V? {
        try {
            if (getBaseActivity() != null && getBaseActivity()!!.isFinishing == false) {
                return getView()
            }
        } catch (e: Exception) {
        }
        return null
    }
}
