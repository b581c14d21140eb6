package com.mm.android.deviceaddmodule.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.deviceadd.DevCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotBindModeInfo;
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
     * keeps the answer as the device being added, with the serial and codes given here and the device
     * password and model introduction the add has taken.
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
                info.setDevicePwd(previous.getDevicePwd());
                info.setDevIntroductionInfos(previous.getDevIntroductionInfo());
                info.setRegCode(previous.getRegCode());
                info.setProductId(previous.getProductId());
                info.setIotDevAdd(previous.isIotDevAdd());
                info.setDeviceInServer("exist".equals(info.getDeviceExist()));
                deviceAddInfo = info;
                return info;
            }
        });
    }

    /** Binds the device to the account with its code (registration or safety code) and the device login. */
    public void bindDevice(final String deviceSn, final String code, final String deviceKey, final String imeiCode,
                           final String latitude, final String longitude, final String userName,
                           final String password, final Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().bindDevice(deviceSn, code, deviceKey, imeiCode, longitude,
                        latitude, userName, password, "", TIMEOUT);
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

    /** The add pages' name for asking the cloud where the scanned device stands (see queryDeviceInfo). */
    public void addDevice(String deviceSn, String deviceCodeModel, String modelName, String imeiCode, Handler handler) {
        queryDeviceInfo(deviceSn, deviceCodeModel, modelName, imeiCode, handler);
    }

    public void syncDeviceInfo(String deviceSn, String deviceCodeModel, String modelName, String imeiCode, Handler handler) {
        queryDeviceInfo(deviceSn, deviceCodeModel, modelName, imeiCode, handler);
    }

    /**
     * The introduction of a device model in the app's language: its guide texts and pictures; it is
     * kept with the device being added.
     */
    public void queryDeviceIntroduction(final String modelName, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                DeviceIntroductionInfo info = ProviderLocator.getSaasProvider().getDeviceIntroduction(
                        ProviderLocator.getAppProvider().getAppLanguage(), modelName, deviceAddInfo.getDeviceSn(), TIMEOUT);
                deviceAddInfo.setDevIntroductionInfos(info);
                return info;
            }
        });
    }

    /**
     * The introduction of a device model as the phone kept it from the model's last load from the cloud
     * (code 9 when it has none); it is kept with the device being added.
     */
    public void loadDeviceIntroduction(final String modelName, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                DeviceIntroductionInfo info = ProviderLocator.getSaasProvider().getIntroduction(modelName,
                        ProviderLocator.getAppProvider().getAppLanguage());
                deviceAddInfo.setDevIntroductionInfos(info);
                return info;
            }
        });
    }

    public void queryOnlineIntroduction(String modelName, Handler handler) {
        queryDeviceIntroduction(modelName, handler);
    }

    public void getDeviceIntroduction(String modelName, Handler handler) {
        loadDeviceIntroduction(modelName, handler);
    }

    /** The device types the cloud lists, in the app's language, with their models. */
    public void queryDeviceModelList(Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().getDeviceTypeSortByName("", ProviderLocator.getAppProvider().getAppLanguage(), TIMEOUT);
            }
        });
    }

    public void checkDeviceModelList(Handler handler) {
        queryDeviceModelList(handler);
    }

    /** The categories of the device type page. */
    public void queryCategoryInfo(Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().getDevCategory("", TIMEOUT);
            }
        });
    }

    /** The products of a category (the IoT type page). */
    public void queryProductInfo(final String sectionId, final String identifier, final int offset, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().getProductInfo(sectionId, identifier, offset, 100, TIMEOUT);
            }
        });
    }

    /**
     * An IoT product and serial (scanned or typed) become the device being added, with where the
     * cloud says it stands for binding (iot.manager.GetDeviceInfoForBind): exists, status, bound by
     * whom, and the next step of its add.
     */
    public void queryProductInfo(final String productId, final String deviceSn, String token, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                IotBindModeInfo bind = ProviderLocator.getSaasProvider().getIotInfoByBind(deviceSn, productId, "", TIMEOUT, "");
                deviceAddInfo.setProductId(productId);
                deviceAddInfo.setDeviceSn(deviceSn);
                deviceAddInfo.setIotDevAdd(true);
                deviceAddInfo.setDeviceExist(bind.getDeviceExist());
                deviceAddInfo.setDeviceInServer("exist".equals(bind.getDeviceExist()));
                deviceAddInfo.setBindStatus(bind.getBindStatus());
                deviceAddInfo.setBindAcount(bind.getUserAccount());
                deviceAddInfo.setStatus(bind.getStatus());
                deviceAddInfo.setNextStep(bind.getNextStep());
                // a scanned code names no type: the product's way onto the network is the type list's
                if (TextUtils.isEmpty(deviceAddInfo.getConfigMode())) {
                    for (DevCategoryInfo.CategoryItemBean category : ProviderLocator.getSaasProvider().getDevCategory("", TIMEOUT).getItems()) {
                        for (DevCategoryInfo.SectionTypeItemBean item : category.getItems()) {
                            if (productId.equals(item.getProductId())) {
                                deviceAddInfo.setConfigMode(item.getWifiConfigMode());
                            }
                        }
                    }
                }
                return deviceAddInfo;
            }
        });
    }

    public void checkIotDevice(final String productId, final String code, final String cid, Handler handler) {
        queryProductInfo(productId, deviceAddInfo.getDeviceSn(), code, handler);
    }

    /** Whether the IoT device is bound to this account now (what 1) or not yet (what 2, 3059). */
    public void queryBindResult(final String deviceSn, final String productId, String requestId, boolean iot, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                IotBindModeInfo info = ProviderLocator.getSaasProvider().getIotInfoByBind(deviceSn, productId, "", TIMEOUT, "");
                if (!DeviceAddInfo.BindStatus.bindByMe.name().equals(info.getBindStatus())) {
                    throw new BusinessException(3059);
                }
                return info;
            }
        });
    }

    /** Binds a scanned IoT device with its encrypted password (iot.manager.BindDevice). */
    public void bindIotDevice(final String deviceSn, final String productId, final double latitude, final double longitude,
                              final String salt, final String password, final String requestId, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().bindIotDevice(deviceSn, productId, latitude, longitude, salt,
                        password, requestId, TIMEOUT, "");
            }
        });
    }

    /** Renames the bound device (what 1, obj true). */
    public void modifyDeviceName(final String deviceId, String productId, final String name, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().modifyDeviceName(deviceId, "", name, TIMEOUT);
            }
        });
    }

    /** Where the device is used (home, shop, factory or the typed text), for it and the devices listed. */
    public void submitScene(final String deviceId, final java.util.List<String> deviceIds, final String scene,
                            final String customize, Handler handler) {
        run(handler, new Call() {
            @Override
            public Object call() throws BusinessException {
                return ProviderLocator.getSaasProvider().setDeviceScene(deviceId, deviceIds, scene, customize, "", TIMEOUT);
            }
        });
    }

    /**
     * Logs in to the device being added as the LAN search found it (on the phone's Wi-Fi or the
     * device's hotspot), as admin with the password; what 1 with obj 0, or the SDK's error code.
     */
    public void loginByWifi(String wifiName, final String password, final Handler handler) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int error;
                com.company.NetSDK.DEVICE_NET_INFO_EX info = com.mm.android.deviceaddmodule.DeviceNetInfoManager.getInstance()
                        .getDeviceNetInfo(deviceAddInfo.getDeviceSn());
                if (info == null) {
                    error = 3;
                } else {
                    long loginHandle = com.company.NetSDK.INetSDK.LoginEx2(new String(info.szIP).trim(), info.nPort, "admin",
                            password, 0, null, null, 0);
                    error = loginHandle != 0 ? 0 : com.company.NetSDK.INetSDK.GetLastError();
                    if (loginHandle != 0) {
                        com.company.NetSDK.INetSDK.Logout(loginHandle);
                    }
                }
                handler.sendMessage(handler.obtainMessage(1, error));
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
