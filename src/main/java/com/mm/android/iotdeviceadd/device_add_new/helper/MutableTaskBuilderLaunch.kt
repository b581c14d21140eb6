/*
 * Waits on deferred tasks in list order and passes their results to the builder's completion
 * callback.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

private class MutableTaskBuilderLaunch(private val that: MutableTaskBuilder) {
    suspend operator fun CoroutineScope.invoke(deferredList: List<Deferred<Any?>>) {
        try {
            val list = mutableListOf<Any?>()
            deferredList.forEach {
                list.add(it.await())
            }
            that.completionOf()?.invoke(list.toList())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
