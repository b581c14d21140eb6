/*
 * Keeps the device's registered geofences in step with the enabled location automations fetched
 * from IntelligentService. loadGeofenceScenes fetches the list and keeps enabled scenes whose
 * first condition is GEOINTO or GEOOUTOF. It then removes all fences registered through the shared
 * PendingIntent, turns each kept scene into a circular fence in the geofences list, and registers
 * them in one GeofencingRequest. The geofences list is shared state: removeGeofences2 clears it
 * before buildGeofences appends, otherwise fences from the previous load would be registered
 * again. Each fence carries its scene id as requestId, which GeofenceTransitionsService parses
 * back to trigger that scene when GeofenceBroadcastReceiver delivers a crossing.
 */
package com.mm.android.inteligentscene.p_geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import common.global.core.env.ContextHelper
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.mm.android.inteligentscene.api.GetAutomationList
import com.mm.android.intelligence.model.IntelligentService
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo
import com.mm.android.mobilecommon.utils.LogUtils
import common.http.api.async.callback.ApiCallback

class GeofenceSceneManager {

    companion object {
        /**
         * One shared instance, created on first access under a lock, so the GeofencingClient and
         * the cached PendingIntent are created once.
         */
        val instance:GeofenceSceneManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            GeofenceSceneManager()
        }
    }
    /**
     * 用于管理地理围栏的客户端。
     * Used to manage geofence.
     */
    private val geofencingClient: GeofencingClient
    /**
     * Fences built from the last automation list; emptied by removeGeofences2 and refilled by
     * buildGeofences before each registration.
     */
    private val geofences = ArrayList<Geofence>()
    init {
        geofencingClient = LocationServices.getGeofencingClient(ContextHelper.getAppContext())
    }

    @SuppressLint("MissingPermission")
    private fun addGeofences2() {
        // Without fine location permission nothing is registered and only a log line is written.
        if (!hasLocationPermission()) {
            LogUtils.log("29217", "addGeofences(GeofenceSceneManager.java:148)------->>无权限")
            return
        }
        // Registers every fence in the list as a single request; success and failure are only
        // logged, with no retry.
        geofencingClient.addGeofences(buildGeofencingRequest(), getGeofencePendingIntent())
            .addOnSuccessListener(::onAddGeofencesSuccess)
            .addOnFailureListener(::onAddGeofencesFailure)
    }

    private fun onAddGeofencesSuccess(v: Void?) {
        LogUtils.log("29217", "onComplete(GeofenceSceneManager.java:139)------->>Geofence开启成功")
    }

    private fun onAddGeofencesFailure(it: Exception) {
        LogUtils.log("29217", "onComplete(GeofenceSceneManager.java:143)------->>Geofence开启失败")
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            ContextHelper.getAppContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 获取地理围栏事件的PendingIntent。
     * Get the pending intent of geofence.
     */
    private var geofencePendingIntent: PendingIntent? = null
    private fun getGeofencePendingIntent(): PendingIntent {
        // Built once and reused for both adding and removing, so removal targets the same
        // PendingIntent the fences were registered with.
        geofencePendingIntent?.run {
            return this
        }
        val intent = Intent(ContextHelper.getAppContext(), GeofenceBroadcastReceiver::class.java)
        // On Android 12 and later the location service adds the event data to the broadcast
        // intent, which needs a mutable PendingIntent; earlier versions use FLAG_UPDATE_CURRENT.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        geofencePendingIntent = PendingIntent.getBroadcast(ContextHelper.getAppContext(), 0, intent, flag)
        return geofencePendingIntent!!
    }

    /**
     * 构建要通过触发的Geofence。
     * Build the geofence request.
     */
    private fun buildGeofencingRequest(): GeofencingRequest {
        // Nothing fires when a fence is added; only a later enter or exit crossing
        // triggers it.
        return GeofencingRequest.Builder()
            .setInitialTrigger(0)
            .addGeofences(geofences)
            .build()
    }
    private val expirationHours:Long = 12
    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms; each fence lapses after that unless loadGeofenceScenes
     * registers it again.
     */
    private val expirationDurationMillis:Long = expirationHours * 60 * 60 * 1000

    /**
     * Appends one fence per automation whose first condition has both coordinates. It reads index
     * 0 without checking and relies on loadGeofenceScenes having dropped scenes with no
     * conditions; scenes with null properties are skipped.
     */
    private fun buildGeofences(automations: List<SceneInfo>) {
        for (automation in automations) {
            val condition = automation.getConditionList()[0] as ConditionInfo
            val conditionProperties = condition.properties ?: continue
            var longitude = -1.0
            var latitude = -1.0
            var range = 500f
            // Keys match case-insensitively and values must be strings holding numbers. Example:
            // {Longitude: "120.1", LATITUDE: "30.2"} with no range key gives a 500 m circle
            // centred at latitude 30.2, longitude 120.1.
            for (key in conditionProperties.keys) {
                if ("longitude".equals(key, ignoreCase = true)) {
                    longitude = (conditionProperties.get(key) as String).toDouble()
                }
                if ("latitude".equals(key, ignoreCase = true)) {
                    latitude = (conditionProperties.get(key) as String).toDouble()
                }
                if ("range".equals(key, ignoreCase = true)) {
                    range = (conditionProperties.get(key) as String).toFloat()
                }
            }
            // -1 marks a coordinate that was never found, so a scene lacking either coordinate
            // gets no fence; range stays 500 unless the properties set it.
            if (longitude != -1.0 && latitude != -1.0 && range != -1f) {
                // GEOOUTOF fires on leaving the circle; every other entity type, which after the
                // caller's filtering means GEOINTO, fires on entering.
                val transitionType = if ("GEOOUTOF".equals(condition.entityType, ignoreCase = true)) Geofence.GEOFENCE_TRANSITION_EXIT else Geofence.GEOFENCE_TRANSITION_ENTER
                geofences.add(
                    Geofence.Builder()
                        // 场景id通过requestId传递
                        .setRequestId(automation.id.toString())
                        .setCircularRegion(latitude, longitude, range)
                        .setExpirationDuration(expirationDurationMillis)
                        .setTransitionTypes(transitionType)
                        .build()
                )
            }
        }
    }

    /**
     * 删除地理围栏监听。
     * Remove Geofence.
     */
    private fun removeGeofences2() {
        if (!hasLocationPermission()) {
            LogUtils.log("29217", "removeGeofences(GeofenceSceneManager.java:154)------->>无权限")
            return
        }
        // Clearing the list here keeps buildGeofences from appending to the fences of the previous
        // load.
        geofences.clear()
        // Removes every fence registered with this PendingIntent, not only those that were in the
        // list.
        geofencingClient.removeGeofences(getGeofencePendingIntent())
    }

    /**
     * Entry point that refreshes the registered fences from the server's automation list; all the
     * work happens asynchronously in the callback.
     */
    fun loadGeofenceScenes(){
        IntelligentService.getAutomationList(object :
            ApiCallback<GetAutomationList.ResponseData> {
            override fun onSuccess(response: GetAutomationList.ResponseData) {
                val automations: MutableList<SceneInfo> = ArrayList<SceneInfo>()
                response.result!!.run{
                    val list = list ?: return@run
                    for (automation in list) {
                        // Scenes without conditions are dropped here; buildGeofences relies on
                        // this when it reads index 0.
                        if (automation.getConditionList().isEmpty()) {
                            continue
                        }
                        val condition: ConditionInfo = automation.getConditionList()[0] as ConditionInfo
                        if (automation.isEnable && ("GEOINTO".equals(condition.getEntityType(), ignoreCase = true)
                                    || "GEOOUTOF".equals(condition.getEntityType(), ignoreCase = true))
                        ) {
                            automations.add(automation)
                        }
                    }
                }
                // Old fences are removed even when no geofence scene remains, so disabling the
                // last one unregisters everything; a null result list also takes this path.
                removeGeofences2()
                if (automations.isNotEmpty()) {
                    LogUtils.log("29217", "onSuccess(GeofenceSceneManager.java:195)------->>geofence智能场景=" + automations.size)
                    buildGeofences(automations)
                    addGeofences2()
                }
            }

            override fun onFailure(e: Exception) {
                LogUtils.log("29217", "onFailure(GeofenceSceneManager.java:202)------->>获取自动场景列表失败=$e")
            }
        })
    }
}
