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
     * Keyed by the lambda's toString() plus a sequence number, so every launched Job keeps its
     * own entry.
     */
    private val jobs = HashMap<String, Job>()
    private var jobSeq = 0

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
        val key = "$func#${jobSeq++}"
        jobs[key] = GlobalScope.launch(Dispatchers.Main) {
            try {
                val t = withContext(Dispatchers.IO) { func() }
                back?.onSuccess(t)
            }catch (e: CommonException) {
                back?.onDataError(e)
            }catch (th: Throwable) {
                back?.onError(th)
            }
        }
        return jobs[key]!!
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
