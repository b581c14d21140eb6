/*
 * Runs queued geofence events in the background and triggers the automation behind each crossed
 * fence. GeofenceBroadcastReceiver calls enqueueWork, and onHandleWork decodes the
 * GeofencingEvent, dropping errors and any transition other than enter or exit. triggerLocalScenes
 * then parses each fence's requestId as an automation id and asks IntelligentService to run it.
 */
package com.mm.android.inteligentscene.p_geofence

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import common.http.api.async.callback.ApiCallback
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.mm.android.inteligentscene.api.TriggerAutomation
import com.mm.android.intelligence.model.IntelligentService
import com.mm.android.mobilecommon.utils.LogUtils

/**
 * 监听地理围栏事件
 * Listen the geofence transitions.
 */
class GeofenceTransitionsService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // On an error event only the error code is logged and no scene runs.
        if (geofencingEvent.hasError()) {
            LogUtils.log("29217", "onHandleWork(GeofenceTransitionsService.java:46)------->>${geofencingEvent.errorCode}")
            return
        }
        val geofenceTransition = geofencingEvent.geofenceTransition
        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            LogUtils.log("29217", "onHandleWork(GeofenceTransitionsService.java:57)------->>已触发" + if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) "到达" else "离开")
            // Every fence that fired in this event is triggered, not only the first.
            triggerLocalScenes(geofencingEvent.triggeringGeofences)
        } else {
            // Log the error.
            LogUtils.log("29217", "onHandleWork(GeofenceTransitionsService.java:67)------->>$geofenceTransition")
        }
    }

    private fun triggerLocalScenes(geofences: List<Geofence>?) {
        // A null or empty list does nothing.
        if (geofences == null || geofences.isEmpty()) return
        // 每个围栏的requestId即要执行的场景id
        for (geofence in geofences) {
            // A fence without a requestId carries no scene id and is skipped.
            if (TextUtils.isEmpty(geofence.requestId)) continue
            try {
                // A requestId that is not a whole number throws NumberFormatException, which is
                // logged below, and the loop moves on to the next fence. Each id starts its own
                // asynchronous call, and its result is only logged.
                val id = geofence.requestId.toLong()
                IntelligentService.triggerAutomation(id, object : ApiCallback<TriggerAutomation.ResponseData> {
                    override fun onSuccess(response: TriggerAutomation.ResponseData) {
                        LogUtils.log("29217", "onSuccess(GeofenceTransitionsService.java:79)------->>执行成功=$id")
                    }
                    override fun onFailure(e: Exception) {
                        LogUtils.log("29217", "onFailure(GeofenceTransitionsService.java:84)------->>执行失败=$id")
                    }
                })
            } catch (e: NumberFormatException) {
                LogUtils.log("29217", "triggerLocalScene(GeofenceTransitionsService.java:92)------->>$e      RequestId=" + geofence.requestId)
            }
        }
    }

    companion object {
        fun enqueueWork(context: Context, intent: Intent) {
            // JobIntentService needs one fixed job id for all work of a service class, so every
            // event is enqueued under the same id.
            JobIntentService.enqueueWork(context, GeofenceTransitionsService::class.java, 0x23D, intent)
        }
    }
}
