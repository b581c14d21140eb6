/*
 * Receives geofence broadcasts from the PendingIntent built in GeofenceSceneManager and hands each
 * intent unchanged to GeofenceTransitionsService as queued work.
 */
package com.mm.android.inteligentscene.p_geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 处理GeofencingEvent的接收器
 * Handles the GeofencingEvent.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofenceTransitionsService.enqueueWork(context, intent)
    }
}
