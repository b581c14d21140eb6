/*
 * Exception carrying an optional error code, description and reminder, compared by those fields.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import com.mm.android.iotdeviceadd.device_add_new.base.ErrorReminder

data class BusinessExceptionWrapper(
    val errorCode: Int? = null,
    val errorDesc: String? = null,
    val errorReminder: ErrorReminder? = null,
) : Exception()
