/*
 * Starts both tasks of a TwoTaskBuilder in the given scope. It awaits the first result, then the
 * second, and hands both to onResult.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class TwoTaskBuilderLaunch(private val outer: TwoTaskBuilder, private val viewModel: ViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // async is started before either await, so both tasks run concurrently rather than one
        // after the other.
        val resultOne = scope.async {
            TwoTaskBuilderLaunchTaskOne(outer).invoke()
        }
        // then 第二个异步任务
        val reusltTwo = scope.async {
            TwoTaskBuilderLaunchTaskTwo(outer).invoke()
        }
        // An exception from either await or from onResult is printed and swallowed, so onResult is
        // skipped when a task fails.
        try {
            val valueOne = resultOne.await()
            val valueTwo = reusltTwo.await()
            outer.onResult?.invoke(valueOne, valueTwo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
