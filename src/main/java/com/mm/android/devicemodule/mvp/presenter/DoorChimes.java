package com.mm.android.devicemodule.mvp.presenter;

import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** The chimes of a doorbell on the cloud, as the chime pages read and link them (device.doorbell). */
public final class DoorChimes {
    private static final int TIMEOUT = 20000;

    private DoorChimes() {
    }

    /** The door's chimes and whether each rings for it (LinkageByDoorIdGet). */
    public static CloudCalls.Call<List<RelateChimeInfo>> read(final String deviceId) {
        return new CloudCalls.Call<List<RelateChimeInfo>>() {
            @Override
            public List<RelateChimeInfo> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getRelatedChimes(deviceId, TIMEOUT);
            }
        };
    }

    /** Links exactly these chimes to the door (LinkageSet). */
    public static CloudCalls.Call<Boolean> link(final String deviceId, final List<String> bellIds) {
        return new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setBellLinkage(deviceId, bellIds, TIMEOUT);
            }
        };
    }
}
