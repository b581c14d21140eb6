/*
 * Implements the robot-side IotAlarmService by building one SaaS request object per call, filling
 * its data block and passing it through send. send turns a BusinessException into a logged null,
 * and each caller maps that null to a null result or to false. Alarm queries read from the message
 * service and drop any id held in deletedAlarms. deleteExceptionMessage fills that set before its
 * cloud delete starts on a background thread, so a removed message leaves later queries at once,
 * before the cloud answers.
 */
package com.mm.android.robot.provider;

import android.app.Activity;
import android.content.Context;

import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import com.mm.android.mobilecommon.entity.api.SetProperties;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.iot.IotAlarmService;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The robot module's service (/RobotModule/provider/RobotInfoProvider): the robot's cloud calls
 * (maps, properties, services) and its exception messages. A call the cloud refuses answers null,
 * or false for the yes/no calls.
 */
public class RobotInfoProvider implements IotAlarmService {
    private static final String TAG = "RobotInfoProvider";
    /** Exception messages the user removed, by alarm id; they are no longer handed out. */
    private final Set<String> deletedAlarms = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void init(Context context) {
    }

    @Override
    public List<DHIotAlarmMessage> queryIotAlarms(Context context, String iotId, String eventType) {
        List<DHIotAlarmMessage> alarms = new ArrayList<>();
        // Builds a new list from the message service's alarms, leaving out any id the user
        // deleted, so the caller can change the result freely.
        for (DHIotAlarmMessage alarm : ProviderLocator.getMessageService().getAlarmMessages(null, null, iotId)) {
            if (!deletedAlarms.contains(alarm.getAlarmId())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /** The robot's alarms come in with the account's push messages; nothing more to ask for. */
    @Override
    public void subscribeIotAlarms(Context context, String iotId, String productKey, String eventType) {
    }

    /** Hidden at once; the cloud deletes the device's message by its id (cloud.message.DeleteDeviceAlarmMessage) off the caller's thread. */
    @Override
    public void deleteExceptionMessage(Activity activity, String alarmId, String productId, String deviceId) {
        // Added before the id is parsed. A non-numeric id is therefore still hidden from later
        // queries, even though no delete request is sent for it.
        deletedAlarms.add(alarmId);
        final DeleteDeviceAlarmMessage req = new DeleteDeviceAlarmMessage();
        req.data.deviceId = deviceId;
        try {
            // The cloud request takes numeric ids: "12345" becomes 12345L. A non-numeric id ends
            // the method after logging.
            req.data.alarmIds.add(Long.parseLong(alarmId));
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, "not a cloud message id: " + alarmId, e);
            return;
        }
        // The request goes out on a new thread named TAG, so the calling thread does not wait out
        // the 10000 timeout. The response from send is not read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(req, 10000);
            }
        }, TAG).start();
    }

    @Override
    public GetCollectMapList.ResponseData getCollectMapList(String deviceId, String productId, ArrayList<String> fileTypes, int timeout) {
        GetCollectMapList req = new GetCollectMapList();
        req.data.deviceId = deviceId;
        req.data.productId = productId;
        req.data.refId = fileTypes;
        GetCollectMapList.Response rsp = send(req, timeout);
        // A refused request gives null, not an empty object.
        return rsp == null ? null : rsp.data;
    }

    @Override
    public List<GetMapFile.Response.FileUrlResponseData> getMapFileUrls(String productId, String deviceId, ArrayList<String> fileTypes, int timeoutMillis) {
        GetMapFile req = new GetMapFile();
        req.data.productId = productId;
        req.data.deviceId = deviceId;
        req.data.content.refId = fileTypes;
        GetMapFile.Response rsp = send(req, timeoutMillis);
        // A null at any of the three levels (response, data, inner data) gives null. An empty
        // fileList is returned as it is.
        return rsp == null || rsp.data == null || rsp.data.data == null ? null : rsp.data.data.fileList;
    }

    @Override
    public boolean operateCurrentMap(String deviceId, String productId, int targetId, int curMapId, String curMapName,
                                     ArrayList<OperateCurrentMap.RequestElement> files, int timeout) {
        OperateCurrentMap req = new OperateCurrentMap();
        req.data.deviceId = deviceId;
        req.data.productId = productId;
        req.data.collectMapId = targetId;
        req.data.currentMapId = curMapId;
        req.data.mapName = curMapName;
        req.data.currentFileList = files;
        // Any non-null response counts as success; the response content is not read.
        return send(req, timeout) != null;
    }

    /** Runs a service of the device (service: its name) and answers its output. */
    @Override
    public Map<String, Object> rest(String deviceId, String productId, String service, Map<String, Object> params, int requestTimeout) {
        SetService req = new SetService();
        req.data.deviceId = deviceId;
        req.data.productId = productId;
        req.data.service = service;
        req.data.inputData = params;
        SetService.Response rsp = send(req, requestTimeout);
        // A null response or a null data block both give null. Otherwise the device's outputData
        // map is returned, and that map may itself be null.
        return rsp == null || rsp.data == null ? null : rsp.data.outputData;
    }

    @Override
    public boolean setDeviceAttributes(String deviceId, String productId, String groupControlFlg, String[] synchro,
                                       Map<String, Object> attributes, int requestTimeout) {
        // Copies attributes into a HashMap so both setters can share setProperties. A null map
        // throws NullPointerException from the HashMap constructor.
        return setProperties(deviceId, productId, groupControlFlg, synchro, new HashMap<>(attributes), requestTimeout);
    }

    @Override
    public boolean setDeviceProperties(String deviceId, String productId, String groupControlFlg, String[] synchro,
                                       HashMap<String, String> kvs, int timeoutMillis) {
        return setProperties(deviceId, productId, groupControlFlg, synchro, kvs, timeoutMillis);
    }

    private boolean setProperties(String deviceId, String productId, String groupControlFlg, String[] synchro,
                                  HashMap properties, int timeout) {
        SetProperties req = new SetProperties();
        req.data.deviceId = deviceId;
        req.data.productId = productId;
        req.data.groupControlFlg = groupControlFlg;
        req.data.properties = properties;
        SetProperties.RequestData.Requirements requirements = new SetProperties.RequestData.Requirements();
        requirements.synchro = synchro;
        // The requirements block is sent as a JSON string, not as a nested object. It is
        // serialized even when the synchro array is empty.
        req.data.requirements = JsonUtils.toJson(requirements);
        return send(req, timeout) != null;
    }

    private static <T extends com.telberen.client.TelberenResponse> T send(com.telberen.client.TelberenRequest req, int timeout) {
        try {
            // Only BusinessException is caught; any other exception from sendRequest reaches the
            // caller. The result type T is whatever type the call site assigns to.
            return SaasClient.getInstance().sendRequest(req, timeout);
        } catch (BusinessException e) {
            LogUtils.error(TAG, "request failed: " + e.errorCode, e);
            return null;
        }
    }
}
