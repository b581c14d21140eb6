/*
 * Holds one selectable list entry: label, normal and selected drawables, a typed key and a mutable
 * isSelect flag.
 */
package com.mm.android.mobilecommon.dialog

import androidx.annotation.DrawableRes
import com.mm.android.mobilecommon.entity.DataInfo

class CommonData<T>(val description: String, @DrawableRes val drawableResId: Int, @DrawableRes val selectResId: Int, val key: T) : DataInfo() {
    companion object {
        const val ALL = ""
    }

    var isSelect = false

    /**
     * The copy shares the key object but gets its own isSelect, so toggling one leaves the other
     * alone.
     */
    fun copy(): CommonData<T> {
        val copyCommonData = CommonData(description, drawableResId, selectResId, key)
        copyCommonData.isSelect = isSelect
        return copyCommonData
    }

    fun isAllItem(): Boolean{
        return key.toString().equals(ALL, ignoreCase = true)
    }

    fun isAllItem(type: String): Boolean{
        return key.toString().equals(type, ignoreCase = true)
    }

}
