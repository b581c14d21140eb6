package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * The cameras linked to an IoT device (its linkage actions: GetLinkageDev lists them, AddLinkageDev
 * adds one, DelLinkageDev deletes one by its action id).
 */
public class IotLinkageModel extends DeviceLinkageModel {
    private final String productId;

    public IotLinkageModel(String productId, String deviceId) {
        super(deviceId);
        this.productId = productId;
    }

    @Override
    protected List<LinkageInfo> fetch() throws BusinessException {
        return saas().getLinkageList(productId, deviceId, TIMEOUT);
    }

    @Override
    protected boolean link(LinkageInfo info) throws BusinessException {
        return saas().addLinkageDevice(productId, deviceId, info.getLinkDeviceId(), info.getLinkChannelId(), true, TIMEOUT);
    }

    @Override
    protected boolean unlink(List<LinkageInfo> infos) throws BusinessException {
        for (LinkageInfo info : infos) {
            // DeviceApi names the DelLinkageDev call deleteLinkageDevices; it takes the action's id.
            saas().deleteLinkageDevices(Long.parseLong(info.getActionId()), TIMEOUT);
        }
        return true;
    }
}
