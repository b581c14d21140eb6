/*
 * Declares IoT alarm and map operations as an extension of BaseProvider. No method takes a
 * Handler: results come back as return values, and several calls take an int timeout instead. Most
 * methods identify their target by a deviceId and productId pair.
 */
package com.mm.android.unifiedapimodule.iot;

import android.content.Context;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;

import java.util.List;
import android.app.Activity;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IotAlarmService extends BaseProvider {

    List<DHIotAlarmMessage> queryIotAlarms(Context context, String iotId, String eventType);

    void subscribeIotAlarms(Context context, String iotId, String productKey, String eventType);

    // Called by other modules.
    void deleteExceptionMessage(Activity activity, String alarmId, String productId, String deviceId);
    GetCollectMapList.ResponseData getCollectMapList(String deviceId, String productId, ArrayList<String> fileTypes, int timeout);
    /**
     * Takes productId before deviceId, the reverse of getCollectMapList and the other map and
     * property calls; both are Strings, so a swapped pair compiles.
     */
    List<GetMapFile.Response.FileUrlResponseData> getMapFileUrls(String productId, String deviceId, ArrayList<String> fileTypes, int timeoutMillis);
    boolean operateCurrentMap(String deviceId, String productId, int targetId, int curMapId, String curMapName, ArrayList<OperateCurrentMap.RequestElement> files, int timeout);
    Map<String, Object> rest(String deviceId, String productId, String service, Map<String, Object> params, int requestTimeout);
    boolean setDeviceAttributes(String deviceId, String productId, String groupControlFlg, String[] synchro, Map<String, Object> attributes, int requestTimeout);
    /**
     * Takes values as HashMap<String, String>, whereas setDeviceAttributes accepts any Map with
     * Object values.
     */
    boolean setDeviceProperties(String deviceId, String productId, String groupControlFlg, String[] synchro, HashMap<String, String> kvs, int timeoutMillis);
}
