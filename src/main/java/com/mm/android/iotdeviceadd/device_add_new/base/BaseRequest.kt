/*
 * Base for request objects, holding the request URI and a timeout that defaults to 30000.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import java.io.Serializable

open class BaseRequest(val uri: String, val timeOut: Int = 30000) : Serializable
