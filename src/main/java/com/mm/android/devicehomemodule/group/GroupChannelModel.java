/*
 * Loads every group-to-channel binding from the cloud page by page and indexes it by device and
 * target id. It also deletes groups in a batch. Each result is posted to the given Handler with
 * what 1 from a BaseCallbackTask.
 */
package com.mm.android.devicehomemodule.group;

import android.os.Handler;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.constract.DeviceDeleteView;
import com.mm.android.mobilecommon.entity.GroupChannelInfo;
import com.mm.android.mobilecommon.entity.GroupChannelInfos;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelModel implements DeviceDeleteView {
    private GroupRemoteApi groupApi = new GroupRemoteApi();

    @Override
    public void loadGroupChannelInfos(final Long lastId, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                List<GroupChannelInfo> result = new ArrayList<>();
                // Pages of MAX_DESC_LENGTH are fetched starting from bindId -1. A full page moves
                // the cursor to its last bindId, and a shorter page, even an empty one, ends the
                // loop. Example: if the size were 20, pages of 20, 20 and 7 would take three
                // requests and collect 47 entries.
                boolean needRequest = true;
                long lastId = -1;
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
                    // Entries with an empty device or target id are left out. The rest are keyed
                    // as deviceId_targetId, so a later entry with the same key replaces the
                    // earlier group, and types other than 0 and 1 are dropped.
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

                // Without a handler the built maps are discarded.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, groupChannelInfos).sendToTarget();
                }
            }
        };
    }

    @Override
    public void deleteGroups(final List<Long> groupIds, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The id list is posted back only on success. deleteGroups returns true for any
                // response and throws otherwise, so nothing is posted on failure.
                boolean succ = groupApi.deleteGroups(groupIds, 5000);
                if (getHandler() != null && succ) {
                    getHandler().obtainMessage(1, groupIds).sendToTarget();
                }
            }
        };

    }

}
