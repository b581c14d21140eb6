/*
 * Base event record: subclasses set scId and the result fields, while logId stays fixed at
 * deviceBind.
 */
package com.mm.android.mobilecommon.jjevent.bean

import java.io.Serializable

open class BindDeviceData : Serializable {
    protected var scId: String? = null
    protected val logId: String = "deviceBind"
    protected var cost: Long? = null
    protected var timestamp: Long? = null
    protected var res: String? = null
}
