/*
 * Reuses DeviceLinkageModel's background threads, handler messages and candidate list, and
 * overrides only the three cloud hooks so they address an accessory of the hub instead of channel
 * "0".
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/** The cameras linked to an accessory of a hub (ag.operate.GetApLinkages / SetApLinkage / DelApLinkages). */
public class ApLinkageModel extends DeviceLinkageModel {
    /**
     * Sent with deviceId on every fetch, link and unlink. ownerDeviceId is not overridden, so the
     * hub itself stays out of the candidates.
     */
    private final String apId;

    public ApLinkageModel(String deviceId, String apId) {
        super(deviceId);
        this.apId = apId;
    }

    @Override
    protected List<LinkageInfo> fetch() throws BusinessException {
        return saas().getApLinkages(deviceId, apId, TIMEOUT);
    }

    @Override
    protected boolean link(LinkageInfo info) throws BusinessException {
        return saas().setApLinkage(deviceId, apId, info, TIMEOUT);
    }

    @Override
    protected boolean unlink(List<LinkageInfo> infos) throws BusinessException {
        return saas().deleteApLinkages(deviceId, apId, infos, TIMEOUT);
    }
}
