/*
 * Holds one device and its child rows, and tracks whether those rows are currently spliced into
 * the adapter's list.
 */
package com.mm.android.devicehomemodule.adpater.expandable

import com.mm.android.mobilecommon.entity.device.DHDeviceLite

class ParentItem(val device: DHDeviceLite) {

    var children : List<Any>? = null
    /**
     * Defaults to true, so a ParentItem's children must already follow it in the adapter's list
     * when the list is first shown.
     */
    var isExpanded : Boolean = true

    /**
     * Appends to any earlier children rather than replacing them.
     */
    fun addChildren(children : ArrayList<Any>){
        if(this.children==null)
            this.children = ArrayList()
        (this.children as ArrayList<Any>).addAll(children)
    }

    fun hasChildren(): Boolean {
        return children != null && children!!.isNotEmpty()
    }
}
