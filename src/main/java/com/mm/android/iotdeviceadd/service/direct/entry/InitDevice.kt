/*
 * Serializable bundle of a Context and version and login strings; the strings start empty and
 * context starts null.
 */
package com.mm.android.iotdeviceadd.service.direct.entry

import android.content.Context
import java.io.Serializable

class InitDevice : Serializable {

    var context: Context? = null
    var version: String = ""
    var userName: String = ""
    var password: String = ""

}
