/*
 * Declares the operations on accessories, each kept under the id of its device and found by the
 * pair of device id and ap id. Implementations add and replace aps, read one or a device's list,
 * delete one or all of a device's aps, and change single fields such as name, state readings,
 * status, version and share state.
 */
package com.mm.android.devicedatamodule.manager;

import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;

import java.util.List;

/**
 * 配件存取数据层: aps by device id and ap id.
 */
public interface ApStore {

    void clearAps();

    void addAp(DHAp ap);

    void insertAps(List<DHAp> aps);

    DHAp getAp(String deviceId, String apId);

    List<DHAp> getAps(String deviceId);

    void deleteAp(String deviceId, String apId);

    void deleteAps(String deviceId);

    void removeAps(String deviceId);

    void renameAp(String deviceId, String apId, String apName);

    /**
     * Takes the name of the lite over to the stored ap.
     */
    void saveApLite(DHApLite apLite);

    void saveApLites(List<DHApLite> apLites);

    void updateApDoorlock(String deviceId, String apId, String doorlock);

    void updateApElectric(String deviceId, String apId, String electric);

    void updateApSignal(String deviceId, String apId, String sigIntensity);

    void updateApEnable(String deviceId, String apId, String apEnable);

    void updateApShareState(String deviceId, String apId, boolean shareToOthers);

    void updateApStatus(String deviceId, String apId, String apStatus);

    /**
     * Sets one status on every ap of the device rather than on a single ap.
     */
    void updateApStatuses(String deviceId, String apStatus);

    void updateApUpgrade(String deviceId, String apId, boolean canBeUpgrade);

    void updateApVersion(String deviceId, String apId, boolean canBeUpgrade, String version);

    void release();
}
