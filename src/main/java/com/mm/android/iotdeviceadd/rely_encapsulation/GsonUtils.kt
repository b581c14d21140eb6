/*
 * Wraps Gson conversion to and from JSON, and turns any exception into a null result.
 */
package com.mm.android.iotdeviceadd.rely_encapsulation

import com.google.gson.GsonBuilder

class GsonUtils {
    companion object {
        /**
         * HTML escaping is off, so < and & stay literal instead of becoming unicode escapes.
         */
        fun <T> toJson3(o: T): String? {
            try {
                return GsonBuilder().disableHtmlEscaping().create()
                    .toJson(o)
            } catch (e: Exception) {
            }
            return null
        }

        fun <T> fromJson2(json: String?, c: Class<T>): T? {
            try {
                return GsonBuilder().create().fromJson(json, c)
            } catch (e: Exception) {
            }
            return null
        }
    }


}
