/*
 * Runs the group management cloud calls: batch delete, saving the sort order, recommended names,
 * the group list, channel bindings, and moving devices into or out of a group. Each method builds
 * a BaseCallbackTask whose doTask calls GroupRemoteApi and posts the result with what 1 when a
 * handler is present. The group list and device moves also update the device cache manager, so
 * cached groups follow the change.
 */
package com.mm.android.devicehomemodule.group;

import android.os.Handler;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.constract.SortGroupView;
import com.mm.android.mobilecommon.entity.GroupChannelInfo;
import com.mm.android.mobilecommon.entity.GroupChannelInfos;
import com.mm.android.mobilecommon.entity.SortGroupData;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.things.GroupListPageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupModel implements SortGroupView {
    private GroupRemoteApi groupApi = new GroupRemoteApi();

    /**
     * Holds no resources, so there is nothing to free.
     */
    @Override
    public void release() {

    }

    /**
     * 批量删除群组
     *
     * @param groupIds 需要删除的群组列表
     */
    @Override
    public void deleteGroups(List<Long> groupIds, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Posts only after a successful call; a failure surfaces as the BusinessException
                // thrown by the api.
                boolean succ = groupApi.deleteGroups(groupIds, 5000);
                if (getHandler() != null && succ) {
                    getHandler().obtainMessage(1, groupIds).sendToTarget();
                }
            }
        };

    }

    /**
     * 获取群组绑定通道
     */
    public void loadGroupChannelInfos(final Long lastId, Handler handler){
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                List<GroupChannelInfo> result = new ArrayList<>();
                boolean needRequest = true;
                long lastId = -1;
                // Pages start at bindId -1, advance to the last bindId of each full page of
                // MAX_DESC_LENGTH, and stop at the first shorter page.
                while (needRequest) {
                    List<GroupChannelInfo> infos = groupApi.getGroupChannelPage(lastId, DeviceDataModuleHelper
                            .MAX_DESC_LENGTH, 20000);
                    result.addAll(infos);
                    if (infos.size() == DeviceDataModuleHelper.MAX_DESC_LENGTH) {
                        lastId = infos.get(infos.size() - 1).getBindId();
                    } else {
                        needRequest = false;
                    }
                }
                GroupChannelInfos groupChannelInfos = new GroupChannelInfos();
                for (GroupChannelInfo gcf : result) {
                    DHGroup group = new DHGroup();
                    group.setGroupName(gcf.groupName);
                    group.setGroupId(gcf.groupId);
                    // Empty device or target ids are skipped. Type 0 goes to the channel map and
                    // type 1 to the AP map, keyed as deviceId_targetId, and a repeated key keeps
                    // the last group.
                    if (gcf.deviceId.equals("") || gcf.targetId.equals("")) {
                    } else {
                        // 0：通道
                        if (gcf.type == 0) {
                            groupChannelInfos.getChannelInfo().put(gcf.deviceId + "_" + gcf.targetId, group);
                        } else if (gcf.type == 1) {
                            // 1：告警输入
                            groupChannelInfos.getApInfo().put(gcf.deviceId + "_" + gcf.targetId, group);
                        }
                    }
                }

                if (getHandler() != null) {
                    getHandler().obtainMessage(1, groupChannelInfos).sendToTarget();
                }
            }
        };
    }

    /**
     * 保存群组排序
     *
     * @param groups  群组列表
     */
    @Override
    public void saveSortGroups(final List<SortGroupData> groups, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The groups list is posted back exactly as the caller gave it, not read back from
                // the server.
                boolean succ = groupApi.saveGroupSort(groups, 5000);
                if (getHandler() != null && succ) {
                    getHandler().obtainMessage(1, groups).sendToTarget();
                }
            }
        };

    }

    /**
     * 获取群组名称推荐
     */
    public void loadRecommendGroupNames(Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Names are requested in the app's current language.
                String language = ProviderLocator.getAppProvider().getLanguage();
                List<String> names = groupApi.getRecommendGroupNames(language, 5000);
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, names).sendToTarget();
                }
            }
        };
    }

    public void loadGroupList(Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Only one page of at most MAX_DESC_LENGTH groups is requested, and the cache is
                // updated only when a list came back.
                GroupListPageInfo pageInfo = groupApi.getGroupListPage(
                        DeviceDataModuleHelper.MAX_DESC_LENGTH, 20000);
                // 临时list
                List<DHGroup> tmpList = new ArrayList<>();
                if (pageInfo != null && pageInfo.getGroupList() != null) {
                    tmpList.addAll(pageInfo.getGroupList());
                    ProviderLocator.getDeviceCacheManager().saveGroups(tmpList);
                }
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, pageInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * 批量修改分组设备
     *
     * @param groupId       群组id
     * @param groupName     群组名称
     * @param addDevices    添加设备列表
     * @param deleteDevices 删除设备列表
     * @param configure     本地修改配置
     */
    public void createGroup(final Long groupId, final String groupName,
                            final List<BaseDeviceLite> addDevices, final List<BaseDeviceLite> deleteDevices,
                            final Map<String, Long> configure,
                            final List<BaseDeviceLite> addIots, final List<BaseDeviceLite> deleteIots,
                            final List<BaseDeviceLite> addBles, final List<BaseDeviceLite> deleteBles, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The server's reply supplies the group id and name. The cache is then updated
                // with that group, the plain device add and delete lists, and the configure map.
                // The IoT and BLE lists are sent to the server only.
                DHGroup dhGroup = groupApi.moveGroupDevices(groupId, groupName, addDevices, deleteDevices,
                        addIots, deleteIots, addBles, deleteBles, 5000);
                ProviderLocator.getDeviceCacheManager().updateGroupDevices(dhGroup, addDevices, deleteDevices, configure);
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, dhGroup).sendToTarget();
                }
            }
        };
    }
}
