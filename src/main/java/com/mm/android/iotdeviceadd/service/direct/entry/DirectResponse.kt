/*
 * Serializable holder for a direct call's nullable result code and message.
 */
package com.mm.android.iotdeviceadd.service.direct.entry

import java.io.Serializable

class DirectResponse : Serializable{

    var code: Int? = null
    var msg: String? = null

}
