/*
 * Wraps the device group and homepage alarm cloud calls. Each method fills a request object and
 * sends it through the SaasClient singleton with the caller's timeout. A null response throws
 * BusinessException with code 9; otherwise the reply is turned into app entities, mostly through
 * SaasDataConverter. The two boolean methods return true for any non-null response and never
 * false, so callers learn of failure only through the exception. No state is kept between calls.
 */
package com.mm.android.devicehomemodule.group;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.client.config.GetRecommendGroupNames;
import com.telberen.client.api.cloud.message.GetHomepageAlarmMessage;
import com.telberen.client.api.device.group.DeviceGroupBatchDelete;
import com.telberen.client.api.device.group.GroupChannelListPageGet;
import com.telberen.client.api.device.group.GroupListPageGet;
import com.telberen.client.api.device.group.MoveGroupDevice;
import com.telberen.client.api.device.group.SaveGroupSort;
import com.mm.android.mobilecommon.base.ContextInitializable;
import com.mm.android.mobilecommon.entity.GroupChannelInfo;
import com.mm.android.mobilecommon.entity.SortGroupData;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessage;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessageIds;
import com.mm.android.mobilecommon.entity.things.GroupListPageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.saasmodule.SaasDataConverter;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupRemoteApi implements ContextInitializable {

    /**
     * Left empty: every call reaches the network through SaasClient, not a stored context.
     */
    @Override
    public void initContext(Context context) {

    }

    /**
     * 批量删除群组
     *
     * @param groupIds 需要删除的群组列表
     * @return 是否删除成功
     */
    public boolean deleteGroups(List<Long> groupIds, int timeOut) throws BusinessException {
        DeviceGroupBatchDelete request = new DeviceGroupBatchDelete();
        // The whole id list goes in one request.
        request.data.groupId = groupIds;
        DeviceGroupBatchDelete.Response response = (DeviceGroupBatchDelete.Response) SaasClient.getInstance()
                .sendRequest(request, timeOut);
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * 获取群组绑定通道
     */
    public List<GroupChannelInfo> getGroupChannelPage(Long lastId, int limit, int timeOut) throws BusinessException {
        GroupChannelListPageGet req = new GroupChannelListPageGet();
        // lastId is the bindId cursor: -1 for the first page, then the last bindId of each full
        // page.
        req.data.bindId = lastId;
        req.data.limit = limit;
        GroupChannelListPageGet.Response rsp = (GroupChannelListPageGet.Response) SaasClient.getInstance()
                .sendRequest(req, timeOut);
        if (rsp == null) {
            throw new BusinessException(9);
        }
        // A page shorter than limit is how callers know no more pages remain.
        return SaasDataConverter.toGroupChannelInfos(rsp.data);
    }

    /**
     * 获取群组
     */
    public GroupListPageInfo getGroupListPage(int limit, int timeOut) throws BusinessException {
        GroupListPageGet req = new GroupListPageGet();
        // groupId -1 with the given limit asks for one page from the start; this method does not
        // loop over pages.
        req.data.groupId = -1L;
        req.data.limit = limit;
        GroupListPageGet.Response rsp = (GroupListPageGet.Response) SaasClient.getInstance().sendRequest(req, timeOut);
        // A missing data part or group list is handled the same way as a null response.
        if (rsp == null || rsp.data == null || rsp.data.groupList == null) {
            throw new BusinessException(9);
        }
        GroupListPageInfo groupListPageInfo = new GroupListPageInfo();
        // Compared after lowercasing, so "True" or "TRUE" give true and any other text gives
        // false.
        groupListPageInfo.setSyncFlag(rsp.data.syncFlag.toLowerCase().equals("true") ? true : false);
        // The server's group list is mapped to DHGroup through a Gson TypeToken for List<DHGroup>;
        // the cast is unchecked.
        List<DHGroup> groupList = (List<DHGroup>) SaasDataConverter.convertByJson(rsp.data.groupList,
                new TypeToken<List<DHGroup>>() {
                }.getType());
        groupListPageInfo.setGroupList(groupList);
        return groupListPageInfo;
    }

    /**
     * 批量修改分组设备
     */
    public DHGroup moveGroupDevices(Long groupId, String groupName,
                                     List<BaseDeviceLite> addDevices, List<BaseDeviceLite> deleteDevices,
                                     List<BaseDeviceLite> addIots, List<BaseDeviceLite> deleteIots,
                                     List<BaseDeviceLite> addBles, List<BaseDeviceLite> deleteBles, int timeOut) throws BusinessException {
        MoveGroupDevice req = new MoveGroupDevice();
        req.data.groupId = groupId;
        req.data.groupName = groupName;

        // All six lists are walked with for-each, so each must be non-null; pass an empty list
        // when nothing changes. Plain devices carry channel and AP ids, IoT entries carry the
        // product id, and BLE entries carry only the device id.
        ArrayList<MoveGroupDevice.RequestData.DeviceListToAddElement> addList = new ArrayList<>();
        for (BaseDeviceLite item : addDevices) {
            MoveGroupDevice.RequestData.DeviceListToAddElement add = new MoveGroupDevice.RequestData.DeviceListToAddElement();
            add.deviceId = item.getDeviceId();
            add.channelList = item.getChannelIdList();
            add.apList = item.getApIdList();
            addList.add(add);
        }
        req.data.deviceListToAdd = addList;
        ArrayList<MoveGroupDevice.RequestData.DeviceListToDeleteElement> deleteList = new ArrayList<>();
        for (BaseDeviceLite item : deleteDevices) {
            MoveGroupDevice.RequestData.DeviceListToDeleteElement delete = new MoveGroupDevice.RequestData.DeviceListToDeleteElement();
            delete.deviceId = item.getDeviceId();
            delete.channelList = item.getChannelIdList();
            delete.apList = item.getApIdList();
            deleteList.add(delete);
        }
        req.data.deviceListToDelete = deleteList;

        ArrayList<MoveGroupDevice.RequestData.IotListToAddElement> addIotList = new ArrayList<>();
        for (BaseDeviceLite item : addIots) {
            MoveGroupDevice.RequestData.IotListToAddElement add = new MoveGroupDevice.RequestData.IotListToAddElement();
            add.deviceId = item.getDeviceId();
            add.productId = item.getProductId();
            addIotList.add(add);
        }
        req.data.iotListToAdd = addIotList;

        ArrayList<MoveGroupDevice.RequestData.IotListToDeleteElement> deleteIotList = new ArrayList<>();
        for (BaseDeviceLite item : deleteIots) {
            MoveGroupDevice.RequestData.IotListToDeleteElement delete = new MoveGroupDevice.RequestData.IotListToDeleteElement();
            delete.deviceId = item.getDeviceId();
            delete.productId = item.getProductId();
            deleteIotList.add(delete);
        }
        req.data.iotListToDelete = deleteIotList;

        ArrayList<MoveGroupDevice.RequestData.BleListToAddElement> addBleList = new ArrayList<>();
        for (BaseDeviceLite item : addBles) {
            MoveGroupDevice.RequestData.BleListToAddElement add = new MoveGroupDevice.RequestData.BleListToAddElement();
            add.deviceId = item.getDeviceId();
            addBleList.add(add);
        }
        req.data.bleListToAdd = addBleList;

        ArrayList<MoveGroupDevice.RequestData.BleListToDeleteElement> deleteBleList = new ArrayList<>();
        for (BaseDeviceLite item : deleteBles) {
            MoveGroupDevice.RequestData.BleListToDeleteElement delete = new MoveGroupDevice.RequestData.BleListToDeleteElement();
            delete.deviceId = item.getDeviceId();
            deleteBleList.add(delete);
        }
        req.data.bleListToDelete = deleteBleList;


        MoveGroupDevice.Response resp = (MoveGroupDevice.Response) SaasClient.getInstance().sendRequest(req, timeOut);
        if (resp == null) {
            throw new BusinessException(9);
        } else {
            // Only the group's id and name are returned; device membership is not read back.
            DHGroup group = new DHGroup();
            group.setGroupId(resp.data.groupId);
            group.setGroupName(resp.data.groupName);
            return group;
        }

    }

    /**
     * 保存群组排序
     *
     * @param groups 群组列表
     * @return 是否保存成功
     */
    public boolean saveGroupSort(List<SortGroupData> groups, int timeOut) throws BusinessException {
        SaveGroupSort req = new SaveGroupSort();
        List<SaveGroupSort.RequestData.GroupListElement> list = new ArrayList<>();
        // Each item's group id and sort value are copied in list order.
        for (SortGroupData item : groups) {
            SaveGroupSort.RequestData.GroupListElement element = new SaveGroupSort.RequestData.GroupListElement();
            element.groupId = item.getGroupId();
            element.sort = item.getSort();
            list.add(element);
        }
        req.data.groupList = list;

        SaveGroupSort.Response rsp = (SaveGroupSort.Response) SaasClient.getInstance().sendRequest(req, timeOut);
        if (rsp == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * 获取首页告警消息
     *
     * @param devices 设备集，包含设备号及通道
     */
    public Map<String, List<UniAlarmMessageInfo>> getHomepageAlarmMessages(List<HomeAlarmMessage> devices,
                                                                           int timeOut)
            throws BusinessException {
        GetHomepageAlarmMessage req = new GetHomepageAlarmMessage();
        ArrayList<GetHomepageAlarmMessage.RequestData.DeviceListElement> deviceListElements = new ArrayList<>();
        for (HomeAlarmMessage item : devices) {
            GetHomepageAlarmMessage.RequestData.DeviceListElement element = new GetHomepageAlarmMessage.RequestData.DeviceListElement();
            element.deviceId = item.getDeviceId();
            List<HomeAlarmMessageIds> channelIds = item.getChannelIds();
            // Each channel and AP entry carries its own alarm id list, so the ids are sent per
            // source, not merged per device.
            for (HomeAlarmMessageIds msg : channelIds) {
                GetHomepageAlarmMessage.RequestData.DeviceListElement.ChannelIdsElement channelIdsElement = new GetHomepageAlarmMessage.RequestData.DeviceListElement.ChannelIdsElement();
                channelIdsElement.channalId = msg.getId();
                channelIdsElement.alarmId = msg.getAlarmId();
                element.channelIds.add(channelIdsElement);
            }

            List<HomeAlarmMessageIds> apIds = item.getApIds();
            for (HomeAlarmMessageIds msg : apIds) {
                GetHomepageAlarmMessage.RequestData.DeviceListElement.ApIdsElement apIdsElement = new GetHomepageAlarmMessage.RequestData.DeviceListElement.ApIdsElement();
                apIdsElement.apId = msg.getId();
                apIdsElement.alarmId = msg.getAlarmId();
                element.apIds.add(apIdsElement);
            }
            deviceListElements.add(element);
        }
        req.data.deviceList = deviceListElements;
        GetHomepageAlarmMessage.Response rsp = (GetHomepageAlarmMessage.Response) SaasClient.getInstance()
                .sendRequest(req, timeOut);
        if (rsp == null) {
            throw new BusinessException(9);
        } else {
            // Turning the reply into the device-keyed map is left to SaasDataConverter.
            return SaasDataConverter.toHomepageAlarmMap(rsp);
        }
    }

    /**
     * 获取群组推荐名称
     *
     * @return 返回名称列表
     */
    public List<String> getRecommendGroupNames(String lang, int timeOut) throws BusinessException {
        GetRecommendGroupNames req = new GetRecommendGroupNames();
        req.data.language = lang;
        GetRecommendGroupNames.Response rsp = (GetRecommendGroupNames.Response) SaasClient.getInstance()
                .sendRequest(req, timeOut);
        if (rsp == null) {
            throw new BusinessException(9);
        }
        List<String> names = new ArrayList<>();
        // Names keep the order the server returned them in.
        for (GetRecommendGroupNames.ResponseData.NamesElement element : rsp.data.names) {
            names.add(element.name);
        }
        return names;
    }
}
