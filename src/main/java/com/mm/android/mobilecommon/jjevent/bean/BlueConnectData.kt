/*
 * Builds a Bluetooth-connect event on the shared BindDeviceData fields. The init block tags scId,
 * the chained setters fill in the rest, and report() hands the whole object to P2pLogger.
 */
package com.mm.android.mobilecommon.jjevent.bean

import com.mm.android.mobilecommon.jjevent.P2pLogger

import java.io.Serializable

class BlueConnectData : BindDeviceData(), Serializable {

    private var dModel: String? = null
    private var did: String? = null

    init {
        scId = "blueConnect"
    }

    fun report(){
        // Both time arguments are read one after the other at the moment of the call. Any field
        // whose setter was never called is still null when passed.
        P2pLogger.d(EventBean.EventType.BlueConnectData1.type, System.currentTimeMillis(), System.currentTimeMillis(), this, "V3")
    }

    fun setDModel(dModel: String): BlueConnectData{
        this.dModel = dModel
        return this
    }

    fun setDid(did: String): BlueConnectData {
        this.did = did
        return this
    }

    fun setCost(cost: Long): BlueConnectData {
        this.cost = cost
        return this
    }

    fun setRes(res: String): BlueConnectData {
        this.res = res
        return this
    }

    fun setTimestamp(timeStamp: Long): BlueConnectData {
        this.timestamp = timeStamp
        return this
    }
}
