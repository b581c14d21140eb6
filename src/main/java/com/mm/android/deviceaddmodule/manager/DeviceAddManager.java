package com.mm.android.deviceaddmodule.manager;

import android.os.Handler;
import android.os.Message;

import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the device being added and asks the cloud about it: where it stands for binding, the bind
 * itself and the account's device list. Results reach the given handler as what 1 (obj the result)
 * or what 2 (arg1 the error code, obj the BusinessException).
 */
public class DeviceAddManager {
    private static final int TIMEOUT = 10000;
    private static final DeviceAddManager INSTANCE = new DeviceAddManager();

    private DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
    private volatile boolean bindChecking;

    public static DeviceAddManager getInstance() {
        return INSTANCE;
    }

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    /** The device being added, as the add pages name it. */
    public DeviceAddInfo getDeviceInfo() {
        return deviceAddInfo;
    }

    public DeviceAddInfo getDeviceInfoCache() {
        return deviceAddInfo;
    }

    public DeviceAddInfo getCurrentInfo() {
        return deviceAddInfo;
    }

    /** Starts a new add: the device of the last one is forgotten. */
    public void reset() {
        deviceAddInfo = new DeviceAddInfo();
        bindChecking = false;
    }

    public void resetDeviceAddInfo() {
        reset();
    }

    public void resetDeviceInfo() {
        reset();
    }

    public void updateDeviceInfo(DeviceAddInfo info) {
        deviceAddInfo = info;
    }

    public void setChannelNum(int channelNum) {
        deviceAddInfo.setChannelNum(channelNum);
    }

    /** A fresh bind: the device pages reload the account's devices. */
    public void notifyDeviceBound(DeviceAddInfo info) {
        EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.EVENT_DEVICE_ADDED));
    }

    public boolean isBindChecking() {
        return bindChecking;
    }

    public void setBindChecking(boolean bindChecking) {
        this.bindChecking = bindChecking;
    }

    /**
     * Asks the cloud where the device stands for binding (exists, model, status, bound by whom) and
     * keeps the answer as the device being added, with the serial and codes given here.
     */
    public void queryDeviceInfo(final String deviceSn, final String deviceCodeModel, final String modelName,
                                final String imeiCode, final Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                DeviceAddInfo previous = deviceAddInfo;
                DeviceAddInfo info = ProviderLocator.getSaasProvider().queryDeviceInfo(deviceSn, deviceCodeModel,
                        modelName, imeiCode, previous.getNc(), "", TIMEOUT);
                info.setDeviceSn(deviceSn);
                info.setDeviceCodeModel(deviceCodeModel);
                info.setImeiCode(imeiCode);
                info.setNc(previous.getNc());
                info.setSc(previous.getSc());
                info.setRegCode(previous.getRegCode());
                info.setProductId(previous.getProductId());
                info.setIotDevAdd(previous.isIotDevAdd());
                info.setDeviceInServer("true".equals(info.getDeviceExist()));
                deviceAddInfo = info;
                return info;
            }
        });
    }

    /** Binds the device to the account with its code (registration or safety code) and the device login. */
    public void bindDevice(final String deviceSn, final String code, final String deviceKey, final String imeiCode,
                           final String longitude, final String latitude, final String userName,
                           final String password, final Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().bindDevice(deviceSn, code, deviceKey, imeiCode, latitude,
                        longitude, userName, password, "", TIMEOUT);
            }
        });
    }

    /** The account's devices, as the cloud lists them now. */
    public void queryDeviceList(Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().getDeviceList(0, 100, "", "false", TIMEOUT);
            }
        });
    }

    private interface Call {
        Object call() throws BusinessException;
    }

    private static void run(final Handler handler, final Call call) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Message msg;
                try {
                    msg = handler.obtainMessage(1, call.call());
                } catch (BusinessException e) {
                    msg = handler.obtainMessage(2, e.errorCode, 0, e);
                }
                handler.sendMessage(msg);
            }
        });
    }
}
