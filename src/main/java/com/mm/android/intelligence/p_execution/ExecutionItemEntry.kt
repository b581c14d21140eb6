/*
 * Holds one device or user entry of a scene run with its actions, and reduces the actions' result
 * strings to one result that the dialog and the list adapter both read.
 */
package com.mm.android.intelligence.p_execution

import com.mm.android.mobilecommon.entity.DataInfo

class ExecutionItemEntry : DataInfo() {

    var productId : String? = null
    var entityType : String? = null // DEVICE || USER
    var entityId : String? = null
    var entityIconResId = 0
    var entityImageUrl : String? = null
    var apId : String? = null
    var name : String? = null
    var deviceOffline = false

    var actionList : ArrayList<ActionInfo>? = null

    /**
     * Sending outranks failed, which outranks success; an empty action list gives success.
     * actionList has to be set before this is called.
     */
    fun getExecutionResult() : String {
        val actionStateList = ArrayList<String>()
        actionList!!.forEach { actionStateList.add(it.actionResult) }
        return when {
            actionStateList.contains("sending") -> "sending"
            actionStateList.contains("failed") -> "failed"
            else -> "success"
        }
    }

    class ActionInfo : DataInfo() {
        var actionName : String? = null
        var actionId : String? = null
        var actionIconResId = 0
        var actionResult : String = "sending" //"success" "failed" "sending"
    }
}
