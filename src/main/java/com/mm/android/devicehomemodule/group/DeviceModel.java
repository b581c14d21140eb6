package com.mm.android.devicehomemodule.group;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Device and group operations for the device home screens. Methods that take a Handler deliver
 * their results through it.
 */
public interface DeviceModel extends MvpPresenter {

    void addDevice(String name, String sn, Handler handler);

    void deleteDevice(long id, Handler handler);

    void renameDevice(String name, String sn, boolean allSelect, Handler handler);

    void loadDevices(List<BaseDeviceLite> list, Handler handler);

    void loadAllDevices(Handler handler);

    List<BaseDeviceLite> getDevicesByGroup(long sn);

    void loadGroups(Handler handler);

    void refresh();

    /**
     * requestPage selects which page to load; name is passed with the request.
     */
    void loadPage(int requestPage, String name, Handler handler);

    long getCurrentGroupId();

    void selectGroup(long id);

    void clearSelection();

    void loadSceneList(Handler handler);

    boolean isEditing();

    void setSortType(int type);

    int getSortType();

    void updateDeviceState(long sn, boolean collection, Handler handler);
}
