/*
 * Serializable request and response shapes for adding a group control, where the devices are
 * listed as plain strings.
 */
package com.mm.android.inteligentscene.api

import java.io.Serializable

class AddGroupControl {

    class RequestData : Serializable {
        var name: String? = null
        var productId: String? = null
        var deviceList: ArrayList<String> = ArrayList()
    }

    class ResponseData : Serializable {
        var id: Long = 0
            private set

    }
}
