/*
 * Holds, in one shared instance, the string refs the app uses to address a robot's properties,
 * services, events and files, starting from built-in defaults. refresh(profileIdentifier) asks the
 * ThingModelReader singleton for refs from its current thing model and overwrites a field only
 * when a non-empty ref is found. It then copies the results into the alias fields the screens
 * read. Because fields are only ever overwritten, a ref missing from the model keeps its previous
 * value, whether the default or one from an earlier refresh. The reader's model must be set before
 * refresh can change anything; with no model every update step returns at once.
 */
package com.mm.android.robot.devicestate;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All ref fields are public and mutable; callers read them directly after refresh rather than
 * through getters.
 */
public class RobotStatusCache {
    /**
     * Declared volatile so that the double-checked creation in getInstance hands other threads a
     * fully built object.
     */
    private static volatile RobotStatusCache instance;

    private RobotStatusCache() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static RobotStatusCache getInstance() {
        if (instance == null) {
            synchronized (RobotStatusCache.class) {
                if (instance == null) {
                    instance = new RobotStatusCache();
                }
            }
        }

        return instance;
    }

    /**
     * Defaults for the file refs of the map data, area info, trail and full map; updateMapInfo
     * replaces them from the model's files named map, area_info, trail_info and full_map.
     */
    public String mapData = "50300";

    public String areaInfo = "50400";

    public String trailInfo = "50500";

    public String fullMap = "50600";


    /**
     * Refs of the dust service and its errcode parameter, replaced by updateControlStatus from the
     * service named dust.
     */
    public String dust = "2300";

    public String errcode = "2301";


    /**
     * Refs of the timer_clean service and its timer and code parameters. timer must stay declared
     * before the appointment fields below, because their initializers copy its value when the
     * object is built.
     */
    public String timerClean = "2400";

    public String timer = "2401";

    public String timerCode = "2402";

    /** The clean schedule is the timer property: it is asked for, answered and written under this one ref. */
    public String appointmentGetProperty = timer;

    public String appointmentResultKey = timer;

    public String appointmentSetProperty = timer;

    public String appointmentValueKey = timer;


    /**
     * Refs of the clean_list service and its timer_clean and timer parameters, kept apart from the
     * timer_clean service fields above even though the parameter names match.
     */
    public String cleanListTimerClean = "2500";

    public String cleanListTimer = "2501";


    /**
     * Refs of the clean_control service and its status, mode, plan, partition_area, blocks_area
     * and code parameters.
     */
    public String cleanControl = "2700";

    public String cleanControlStatus = "2701";

    public String cleanControlMode = "2702";

    public String cleanControlPlan = "2703";

    public String cleanControlPartitionArea = "2704";

    public String cleanControlBlocksArea = "2705";

    public String cleanControlCode = "2706";


    /**
     * Refs of the clean_status service; its parameter names repeat those of clean_control, but
     * each service is looked up separately, so they get their own fields.
     */
    public String cleanStatus = "2800";

    public String cleanStatusStatus = "2801";

    public String cleanStatusMode = "2802";

    public String cleanStatusPlan = "2803";

    public String cleanStatusPartitionArea = "2804";

    public String cleanStatusBlocksArea = "2805";

    
    /**
     * Refs of the AutoPartition service and its AutoAreaId, MapId, Operate and Extra parameters;
     * identifiers are compared case-sensitively, so the capitals must match the model.
     */
    public String autoPartition = "3000";

    public String autoAreaId = "3001";

    public String mapId = "3002";

    public String autoPartitionOperate = "3003";

    public String autoPartitionExtra = "3004";


    /**
     * Refs of the WindWater service with its Water, Wind and code parameters; windWaterWater is a
     * service parameter, distinct from the plain water property ref further down.
     */
    public String windWater = "3100";

    public String windWaterWater = "3102";

    public String windWaterWind = "3103";

    public String windWaterCode = "3104";


    /**
     * Refs of the reset_map service and its code parameter.
     */
    public String resetMap = "3200";

    public String resetMapCode = "3201";


    /**
     * Defaults for single property refs, each looked up by its own identifier in updateWorkStatus.
     */
    public String workStatus = "12300";

    public String power = "11600";

    public String backCharging = "1019";

    public String cleanArea = "1020";

    public String cleanTime = "1021";

    public String cleanParams = "1022";

    public String areaInfoArray = "1023";

    public String trailPath = "1026";

    public String windPower = "1027";

    public String water = "1028";

    public String mopEnable = "1029";

    /**
     * Refs of the map_switch struct property and its map_name, map_url and area_url members,
     * filled by updateWorkStatus from one getPropertyRefs call.
     */
    public String mapSwitch = "40100";

    public String mapName = "40102";

    public String mapUrl = "40103";

    public String areaUrl = "40104";

    /**
     * Refs of the clean_log event and its mode, area, time, status and start_time inputs, filled
     * by updateCleanLog.
     */
    public String cleanLog = "30400";

    public String logMode = "30401";

    public String logArea = "30402";

    public String logTime = "30403";

    public String logStatus = "30404";

    public String logStartTime = "30405";

    /*
     * The names the screens read the same refs under: the map files, the room partition service
     * and its inputs, the rooms and zones (areaInfoArray), the robot's live path, and the map
     * switch and reset.
     */
    public String mapRefId = mapData;

    /**
     * Like every alias, this is initialized from a field declared above it, so at construction it
     * holds that field's default; refresh copies the value again after each lookup.
     */
    public String areaRefId = areaInfo;

    public String fullMapRefId = fullMap;

    public String realTimePath = trailPath;

    public String areaEditAction = autoPartition;

    public String keyAutoAreaId = autoAreaId;

    public String keyMapId = mapId;

    public String keyAction = autoPartitionOperate;

    public String keyParams = autoPartitionExtra;

    public String keyRoomsInfo = areaInfoArray;

    public String switchMapKey = mapSwitch;

    public String mapNameKey = mapName;

    public String mapETagKey = mapUrl;

    public String areaETagKey = areaUrl;

    public String resetMapService = resetMap;

    public String resultCodeKey = resetMapCode;

    /** The names the map files of a collected map are saved under. */
    public String mapFileName = "map";

    public String areaFileName = "area";


    /**
     * Reads the clean_log event and its inputs through getEventInputRefs, overwriting each log
     * field only when a non-empty ref is present. Example: if the model's clean_log event has only
     * the inputs mode and time, cleanLog, logMode and logTime change, while logArea, logStatus and
     * logStartTime keep their earlier values.
     */
    private void updateCleanLog(String profileIdentifier) {
        ThingModelReader reader = ThingModelReader.getInstance();

        // Without a model the reader would find nothing anyway; returning here leaves every field
        // as it was.
        if (reader.getThingModel() == null) return;

        Map<String, String> serviceRefs = reader.getEventInputRefs(profileIdentifier, "clean_log");

        // getEventInputRefs returns an empty map rather than null on a miss, so this check passes;
        // each get then yields null, which TextUtils.isEmpty counts as empty.
        if (serviceRefs != null) {
            String cleanLogEvent = serviceRefs.get("clean_log");
            if (!TextUtils.isEmpty(cleanLogEvent)) {
                cleanLog = cleanLogEvent;
            }

            String logModeEvent = serviceRefs.get("mode");
            if (!TextUtils.isEmpty(logModeEvent)) {
                logMode = logModeEvent;
            }

            String logAreaEvent = serviceRefs.get("area");
            if (!TextUtils.isEmpty(logAreaEvent)) {
                logArea = logAreaEvent;
            }

            String logTimeEvent = serviceRefs.get("time");
            if (!TextUtils.isEmpty(logTimeEvent)) {
                logTime = logTimeEvent;
            }

            String logStatusEvent = serviceRefs.get("status");
            if (!TextUtils.isEmpty(logStatusEvent)) {
                logStatus = logStatusEvent;
            }

            String logStartTimeEvent = serviceRefs.get("start_time");
            if (!TextUtils.isEmpty(logStartTimeEvent)) {
                logStartTime = logStartTimeEvent;
            }
        }
    }

    /**
     * Looks up each file ref with getFileRef, which returns an empty string when the profile does
     * not match or no file has that identifier, so a miss keeps the current value.
     */
    private void updateMapInfo(String profileIdentifier) {
        ThingModelReader reader = ThingModelReader.getInstance();

        if (reader.getThingModel() == null) return;

        String mapRef = reader.getFileRef(profileIdentifier, "map");
        if (!TextUtils.isEmpty(mapRef)) {
            mapData = mapRef;
        }

        String areaRef = reader.getFileRef(profileIdentifier, "area_info");
        if (!TextUtils.isEmpty(areaRef)) {
            areaInfo = areaRef;
        }

        String trailRef = reader.getFileRef(profileIdentifier, "trail_info");
        if (!TextUtils.isEmpty(trailRef)) {
            trailInfo = trailRef;
        }

        String fullMapRef = reader.getFileRef(profileIdentifier, "full_map");
        if (!TextUtils.isEmpty(fullMapRef)) {
            fullMap = fullMapRef;
        }
    }


    /**
     * Resolves the plain property refs one identifier at a time, then fetches the map_switch
     * struct property together with its members in a single getPropertyRefs call.
     */
    private void updateWorkStatus(String profileIdentifier) {
        ThingModelReader reader = ThingModelReader.getInstance();
        if (reader.getThingModel() == null) return;

        String workStatusRef = reader.getPropertyRef(profileIdentifier, "work_status");
        if (!TextUtils.isEmpty(workStatusRef)) {
            workStatus = workStatusRef;
        }

        String powerRef = reader.getPropertyRef(profileIdentifier, "power");
        if (!TextUtils.isEmpty(powerRef)) {
            power = powerRef;
        }

        String backChargingRef = reader.getPropertyRef(profileIdentifier, "back_charging");
        if (!TextUtils.isEmpty(backChargingRef)) {
            backCharging = backChargingRef;
        }

        String cleanAreaRef = reader.getPropertyRef(profileIdentifier, "clean_area");
        if (!TextUtils.isEmpty(cleanAreaRef)) {
            cleanArea = cleanAreaRef;
        }

        String cleanTimeRef = reader.getPropertyRef(profileIdentifier, "clean_time");
        if (!TextUtils.isEmpty(cleanTimeRef)) {
            cleanTime = cleanTimeRef;
        }

        String cleanParamsRef = reader.getPropertyRef(profileIdentifier, "clean_params");
        if (!TextUtils.isEmpty(cleanParamsRef)) {
            cleanParams = cleanParamsRef;
        }

        String areaInfoArrayRef = reader.getPropertyRef(profileIdentifier, "areainfoarray");
        if (!TextUtils.isEmpty(areaInfoArrayRef)) {
            areaInfoArray = areaInfoArrayRef;
        }

        String trailPathRef = reader.getPropertyRef(profileIdentifier, "trailpath");
        if (!TextUtils.isEmpty(trailPathRef)) {
            trailPath = trailPathRef;
        }

        // These identifiers keep their capitals (WindPower, Water, mopEnable) because
        // getPropertyRef compares with TextUtils.equals, which is case-sensitive.
        String windPowerRef = reader.getPropertyRef(profileIdentifier, "WindPower");
        if (!TextUtils.isEmpty(windPowerRef)) {
            windPower = windPowerRef;
        }

        String waterRef = reader.getPropertyRef(profileIdentifier, "Water");
        if (!TextUtils.isEmpty(waterRef)) {
            water = waterRef;
        }

        String mopEnableRef = reader.getPropertyRef(profileIdentifier, "mopEnable");
        if (!TextUtils.isEmpty(mopEnableRef)) {
            mopEnable = mopEnableRef;
        }

        // The returned map holds the struct property's own ref under map_switch and each member's
        // ref under that member's identifier.
        Map<String, String> fields = reader.getPropertyRefs(profileIdentifier, "map_switch");

        if (fields != null) {
            String mapSwitchRef = fields.get("map_switch");
            if (!TextUtils.isEmpty(mapSwitchRef)) {
                mapSwitch = mapSwitchRef;
            }

            String mapNameRef = fields.get("map_name");
            if (!TextUtils.isEmpty(mapNameRef)) {
                mapName = mapNameRef;
            }

            String mapUrlRef = fields.get("map_url");
            if (!TextUtils.isEmpty(mapUrlRef)) {
                mapUrl = mapUrlRef;
            }

            String areaUrlRef = fields.get("area_url");
            if (!TextUtils.isEmpty(areaUrlRef)) {
                areaUrl = areaUrlRef;
            }
        }
    }

    /**
     * Resolves service refs. For each service, getServiceRefs returns one flat map with the
     * service ref under the service identifier and each input and output parameter ref under its
     * parameter identifier, so names like code or status only mean something within the service
     * they were looked up from.
     */
    private void updateControlStatus(String profileIdentifier) {
        ThingModelReader reader = ThingModelReader.getInstance();
        if (reader.getThingModel() == null) return;

        Map<String, String> dustServiceRefs = reader.getServiceRefs(profileIdentifier, "dust");

        if (dustServiceRefs != null) {
            String dustRef = dustServiceRefs.get("dust");
            if (!TextUtils.isEmpty(dustRef)) {
                dust = dustRef;
            }

            String errcodeRef = dustServiceRefs.get("errcode");
            if (!TextUtils.isEmpty(errcodeRef)) {
                errcode = errcodeRef;
            }
        }

        Map<String, String> timerCleanServiceRefs = reader.getServiceRefs(profileIdentifier, "timer_clean");

        if (timerCleanServiceRefs != null) {
            String timerCleanRef = timerCleanServiceRefs.get("timer_clean");
            if (!TextUtils.isEmpty(timerCleanRef)) {
                timerClean = timerCleanRef;
            }

            String timerRef = timerCleanServiceRefs.get("timer");
            if (!TextUtils.isEmpty(timerRef)) {
                timer = timerRef;
                // The four appointment aliases follow timer here, so reading, answering and
                // writing a schedule all use the model's timer ref; if the model lacks timer, they
                // keep their previous shared value.
                appointmentGetProperty = appointmentResultKey = appointmentSetProperty = appointmentValueKey = timerRef;
            }

            // code may come from an input or an output parameter; getServiceRefs writes outputs
            // after inputs, so an output named code wins.
            String timerCodeRef = timerCleanServiceRefs.get("code");
            if (!TextUtils.isEmpty(timerCodeRef)) {
                timerCode = timerCodeRef;
            }
        }

        Map<String, String> timerListServiceRefs = reader.getServiceRefs(profileIdentifier, "clean_list");
        if (timerListServiceRefs != null) {
            String timerCleanListRef = timerListServiceRefs.get("timer_clean");
            if (!TextUtils.isEmpty(timerCleanListRef)) {
                cleanListTimerClean = timerCleanListRef;
            }

            String timerListRef = timerListServiceRefs.get("timer");
            if (!TextUtils.isEmpty(timerListRef)) {
                cleanListTimer = timerListRef;
            }
        }

        Map<String, String> cleanControlServiceRefs = reader.getServiceRefs(profileIdentifier, "clean_control");
        if (cleanControlServiceRefs != null) {
            String cleanControlRef = cleanControlServiceRefs.get("clean_control");
            if (!TextUtils.isEmpty(cleanControlRef)) {
                cleanControl = cleanControlRef;
            }

            String cleanControlStatusRef = cleanControlServiceRefs.get("status");
            if (!TextUtils.isEmpty(cleanControlStatusRef)) {
                cleanControlStatus = cleanControlStatusRef;
            }

            String cleanControlModeRef = cleanControlServiceRefs.get("mode");
            if (!TextUtils.isEmpty(cleanControlModeRef)) {
                cleanControlMode = cleanControlModeRef;
            }

            String cleanControlPlanRef = cleanControlServiceRefs.get("plan");
            if (!TextUtils.isEmpty(cleanControlPlanRef)) {
                cleanControlPlan = cleanControlPlanRef;
            }

            String cleanControlPartitionAreaRef = cleanControlServiceRefs.get("partition_area");
            if (!TextUtils.isEmpty(cleanControlPartitionAreaRef)) {
                cleanControlPartitionArea = cleanControlPartitionAreaRef;
            }

            String cleanControlBlocksAreaRef = cleanControlServiceRefs.get("blocks_area");
            if (!TextUtils.isEmpty(cleanControlBlocksAreaRef)) {
                cleanControlBlocksArea = cleanControlBlocksAreaRef;
            }

            String cleanControlCodeRef = cleanControlServiceRefs.get("code");
            if (!TextUtils.isEmpty(cleanControlCodeRef)) {
                cleanControlCode = cleanControlCodeRef;
            }
        }

        Map<String, String> cleanStatusServiceRefs = reader.getServiceRefs(profileIdentifier, "clean_status");
        if (cleanStatusServiceRefs != null) {
            String cleanStatusRef = cleanStatusServiceRefs.get("clean_status");
            if (!TextUtils.isEmpty(cleanStatusRef)) {
                cleanStatus = cleanStatusRef;
            }

            String cleanStatusStatusRef = cleanStatusServiceRefs.get("status");
            if (!TextUtils.isEmpty(cleanStatusStatusRef)) {
                cleanStatusStatus = cleanStatusStatusRef;
            }

            String cleanStatusModeRef = cleanStatusServiceRefs.get("mode");
            if (!TextUtils.isEmpty(cleanStatusModeRef)) {
                cleanStatusMode = cleanStatusModeRef;
            }

            String cleanStatusPlanRef = cleanStatusServiceRefs.get("plan");
            if (!TextUtils.isEmpty(cleanStatusPlanRef)) {
                cleanStatusPlan = cleanStatusPlanRef;
            }

            String cleanStatusPartitionAreaRef = cleanStatusServiceRefs.get("partition_area");
            if (!TextUtils.isEmpty(cleanStatusPartitionAreaRef)) {
                cleanStatusPartitionArea = cleanStatusPartitionAreaRef;
            }

            String cleanStatusBlocksAreaRef = cleanStatusServiceRefs.get("blocks_area");
            if (!TextUtils.isEmpty(cleanStatusBlocksAreaRef)) {
                cleanStatusBlocksArea = cleanStatusBlocksAreaRef;
            }
        }

        Map<String, String> autoPartitionServiceRefs = reader.getServiceRefs(profileIdentifier, "AutoPartition");
        if (autoPartitionServiceRefs != null) {
            String autoPartitionRef = autoPartitionServiceRefs.get("AutoPartition");
            if (!TextUtils.isEmpty(autoPartitionRef)) {
                autoPartition = autoPartitionRef;
            }

            String autoAreaIdRef = autoPartitionServiceRefs.get("AutoAreaId");
            if (!TextUtils.isEmpty(autoAreaIdRef)) {
                autoAreaId = autoAreaIdRef;
            }

            String mapIdRef = autoPartitionServiceRefs.get("MapId");
            if (!TextUtils.isEmpty(mapIdRef)) {
                mapId = mapIdRef;
            }

            String operateRef = autoPartitionServiceRefs.get("Operate");
            if (!TextUtils.isEmpty(operateRef)) {
                autoPartitionOperate = operateRef;
            }

            String extraRef = autoPartitionServiceRefs.get("Extra");
            if (!TextUtils.isEmpty(extraRef)) {
                autoPartitionExtra = extraRef;
            }
        }

        Map<String, String> windWaterServiceRefs = reader.getServiceRefs(profileIdentifier, "WindWater");
        if (windWaterServiceRefs != null) {
            String windWaterRef = windWaterServiceRefs.get("WindWater");
            if (!TextUtils.isEmpty(windWaterRef)) {
                windWater = windWaterRef;
            }

            String windWaterWaterRef = windWaterServiceRefs.get("Water");
            if (!TextUtils.isEmpty(windWaterWaterRef)) {
                windWaterWater = windWaterWaterRef;
            }

            String windWaterWindRef = windWaterServiceRefs.get("Wind");
            if (!TextUtils.isEmpty(windWaterWindRef)) {
                windWaterWind = windWaterWindRef;
            }

            String windWaterCodeRef = windWaterServiceRefs.get("code");
            if (!TextUtils.isEmpty(windWaterCodeRef)) {
                windWaterCode = windWaterCodeRef;
            }
        }

        Map<String, String> resetMapServiceRefs = reader.getServiceRefs(profileIdentifier, "reset_map");
        if (resetMapServiceRefs != null) {
            String resetMapRef = resetMapServiceRefs.get("reset_map");
            if (!TextUtils.isEmpty(resetMapRef)) {
                resetMap = resetMapRef;
            }

            String resetMapCodeRef = resetMapServiceRefs.get("code");
            if (!TextUtils.isEmpty(resetMapCodeRef)) {
                resetMapCode = resetMapCodeRef;
            }
        }
    }

    /**
     * Collects the refs of every event whose identifier starts with error_info, for example
     * error_info and error_info_2 but not clean_log. The order follows HashMap iteration and is
     * not fixed. With no model, a different profile or no events, the list is empty.
     */
    public List<String> getErrorInfo(String profileIdentifier) {
        List<String> errCodeList = new ArrayList<>();
        ThingModelReader reader = ThingModelReader.getInstance();
        if (reader.getThingModel() == null) return errCodeList;

        Map<String, String> refTags = reader.getEventRefs(profileIdentifier);

        for (String refTag : refTags.keySet()) {
            if (refTag.startsWith("error_info")) {
                String val = refTags.get(refTag);
                errCodeList.add(val);
            }
        }

        return errCodeList;
    }

    /**
     * Runs the four lookups, then copies their results into the alias fields. The copies must come
     * after the lookups; if they came first, the aliases would hold values from the previous
     * refresh. A call can only overwrite fields and never restores defaults.
     */
    public void refresh(String profileIdentifier) {

        updateMapInfo(profileIdentifier);
        updateControlStatus(profileIdentifier);
        updateWorkStatus(profileIdentifier);
        updateCleanLog(profileIdentifier);
        mapRefId = mapData;
        areaRefId = areaInfo;
        fullMapRefId = fullMap;
        realTimePath = trailPath;
        areaEditAction = autoPartition;
        keyAutoAreaId = autoAreaId;
        keyMapId = mapId;
        keyAction = autoPartitionOperate;
        keyParams = autoPartitionExtra;
        keyRoomsInfo = areaInfoArray;
        switchMapKey = mapSwitch;
        mapNameKey = mapName;
        mapETagKey = mapUrl;
        areaETagKey = areaUrl;
        resetMapService = resetMap;
        resultCodeKey = resetMapCode;
    }

}
