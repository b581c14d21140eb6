/*
 * Keeps aps in a map from device id to that device's list, loaded lazily from a JsonFile by load
 * and saved whole by write after each change. Items go in and come out as copies made with clone
 * through DeviceLists, so callers do not hold the map's own objects. Changes go through update,
 * updateState and the bulk methods, which edit the held ap and then rewrite the file. Methods that
 * touch the map are synchronized, directly or through the method they delegate to.
 */
package com.mm.android.devicedatamodule.manager;

import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;
import com.mm.android.mobilecommon.entity.device.DHApState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The aps (accessories) of the user's devices, kept in a JSON file of the app's files directory
 * and read once into memory.
 */
public class ApStoreImpl implements ApStore {
    private final JsonFile file = new JsonFile("device_aps.json");
    /**
     * Null until the first load, and again after release; load reads the file whenever it finds
     * null here.
     */
    private LinkedHashMap<String, List<DHAp>> aps;

    @Override
    public synchronized void clearAps() {
        // Writing an empty map overwrites the file, so memory and disk agree at once.
        write(new LinkedHashMap<String, List<DHAp>>());
    }

    @Override
    public void addAp(DHAp ap) {
        List<DHAp> list = new ArrayList<>();
        list.add(ap);
        insertAps(list);
    }

    @Override
    public synchronized void insertAps(List<DHAp> newAps) {
        if (newAps == null) {
            return;
        }
        // DeviceLists.insert skips null items, drops any ap with the same ap id from its device's
        // list and appends a clone. Example: inserting ap id 2 for a device whose list is [1, 2]
        // leaves [1, copy of the new 2].
        DeviceLists.insert(load(), newAps, DHAp::getDeviceId, DHAp::getApId, ap -> (DHAp) ap.clone());
        write(load());
    }

    @Override
    public synchronized DHAp getAp(String deviceId, String apId) {
        DHAp ap = find(deviceId, apId);
        return ap == null ? null : (DHAp) ap.clone();
    }

    @Override
    public synchronized List<DHAp> getAps(String deviceId) {
        // Returns null, not an empty list, when the device has no entry.
        return DeviceLists.copies(load().get(deviceId), ap -> (DHAp) ap.clone());
    }

    @Override
    public synchronized void deleteAp(String deviceId, String apId) {
        List<DHAp> list = load().get(deviceId);
        if (list != null) {
            // The held list is edited in place, and write then saves the map holding it.
            DeviceLists.remove(list, apId, DHAp::getApId);
            write(load());
        }
    }

    @Override
    public synchronized void deleteAps(String deviceId) {
        load().remove(deviceId);
        write(load());
    }

    @Override
    public void removeAps(String deviceId) {
        deleteAps(deviceId);
    }

    @Override
    public synchronized void renameAp(String deviceId, String apId, String apName) {
        update(deviceId, apId, ap -> ap.setApName(apName));
    }

    @Override
    public void saveApLite(DHApLite apLite) {
        if (apLite != null) {
            // Only the name is taken from the lite. An ap the store does not have is not created.
            renameAp(apLite.getDeviceId(), apLite.getApId(), apLite.getApName());
        }
    }

    @Override
    public void saveApLites(List<DHApLite> apLites) {
        // A null list throws NullPointerException; null items are skipped by saveApLite.
        for (DHApLite lite : apLites) {
            saveApLite(lite);
        }
    }

    @Override
    public synchronized void updateApDoorlock(String deviceId, String apId, String doorlock) {
        updateState(deviceId, apId, state -> state.setDoorlock(doorlock));
    }

    @Override
    public synchronized void updateApElectric(String deviceId, String apId, String electric) {
        updateState(deviceId, apId, state -> state.setElectric(electric));
    }

    @Override
    public synchronized void updateApSignal(String deviceId, String apId, String sigIntensity) {
        updateState(deviceId, apId, state -> state.setSigIntensity(sigIntensity));
    }

    @Override
    public synchronized void updateApEnable(String deviceId, String apId, String apEnable) {
        update(deviceId, apId, ap -> ap.setApEnable(apEnable));
    }

    @Override
    public synchronized void updateApShareState(String deviceId, String apId, boolean shareToOthers) {
        // The flag is stored as the name of the enum constant, shareToOthers or none.
        update(deviceId, apId, ap -> ap.setShareToOthers(shareToOthers ? DHAp.ShareToOthersState.shareToOthers.name() : DHAp.ShareToOthersState.none.name()));
    }

    @Override
    public synchronized void updateApStatus(String deviceId, String apId, String apStatus) {
        update(deviceId, apId, ap -> ap.setApStatus(apStatus));
    }

    @Override
    public synchronized void updateApStatuses(String deviceId, String apStatus) {
        List<DHAp> list = load().get(deviceId);
        // Nothing is written when the device has no list; an empty list is still written.
        if (list != null) {
            for (DHAp ap : list) {
                ap.setApStatus(apStatus);
            }
            write(load());
        }
    }

    @Override
    public synchronized void updateApUpgrade(String deviceId, String apId, boolean canBeUpgrade) {
        update(deviceId, apId, ap -> ap.setCanBeUpgrade(canBeUpgrade));
    }

    @Override
    public synchronized void updateApVersion(String deviceId, String apId, boolean canBeUpgrade, String version) {
        update(deviceId, apId, ap -> {
            ap.setCanBeUpgrade(canBeUpgrade);
            ap.setApVersion(version);
        });
    }

    /**
     * Drops the aps held in memory; the next call reads the file again.
     */
    @Override
    public synchronized void release() {
        aps = null;
    }

    /** Changes the ap, when the store has it, and writes the file. */
    private void update(String deviceId, String apId, Consumer<DHAp> change) {
        DHAp ap = find(deviceId, apId);
        if (ap != null) {
            change.accept(ap);
            write(load());
        }
    }

    private void updateState(String deviceId, String apId, Consumer<DHApState> change) {
        DHAp ap = find(deviceId, apId);
        // An ap without a state object is left as it is, and no state is created for it.
        if (ap != null && ap.getApState() != null) {
            change.accept(ap.getApState());
            write(load());
        }
    }

    private DHAp find(String deviceId, String apId) {
        return DeviceLists.find(load().get(deviceId), apId, DHAp::getApId);
    }

    private LinkedHashMap<String, List<DHAp>> load() {
        if (aps == null) {
            // The TypeToken keeps the generic map type, so Gson builds lists of DHAp and not lists
            // of generic maps.
            aps = file.read(new TypeToken<LinkedHashMap<String, List<DHAp>>>() {
            }.getType());
            // When read gives null the store starts empty, and the file is written only on the
            // next change.
            if (aps == null) {
                aps = new LinkedHashMap<>();
            }
        }
        return aps;
    }

    private void write(LinkedHashMap<String, List<DHAp>> all) {
        // Memory is set first, then the same map is handed to the file.
        aps = all;
        file.write(all);
    }
}
