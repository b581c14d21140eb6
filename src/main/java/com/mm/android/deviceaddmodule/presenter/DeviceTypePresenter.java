/*
 * Loads the list of device types and moves the user from a chosen model to its introduction page.
 * getDeviceModelList asks DeviceAddManager to check the model list and then shows the result,
 * falls back to a full query in queryDeviceTypes, or reports failure. getDeviceInfoSync syncs the
 * chosen model for the serial and then calls loadDeviceIntroduction. That method falls back to
 * queryDeviceIntroduction when no introduction is found, and both routes end in showDeviceTypes.
 * The view is held weakly, and each handler returns early when the view is gone or inactive.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.DevAddPresenter;
import com.mm.android.deviceaddmodule.contract.DeviceTypeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo.DeviceType;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning for the anonymous handler subclasses created in each method below.
 */
@SuppressLint("HandlerLeak")
public class DeviceTypePresenter implements DevAddPresenter {

    WeakReference<DeviceTypeView> viewRef;


    final static String TAG = "LC_ui_DeviceAddModule_" + DeviceTypePresenter.class.getSimpleName();
    /**
     * Holds the list object taken from the last DeviceTypeSortInfo, not a copy of it.
     */
    private List<DeviceType> deviceTypes;

    public DeviceTypePresenter(DeviceTypeView deviceTypeView) {
        viewRef = new WeakReference<>(deviceTypeView);
    }

    /**
     * Move on once the device type is known
     *
     * @param deviceType device type
     */
    private void showDeviceTypes(String deviceType) {
        // Only the exact string "IPC Other" leads to the other-type tip; any other type opens the
        // introduction page. A null type throws.
        viewRef.get().cancelProgressDialog();
        if (deviceType.equals("IPC Other")) {
            viewRef.get().goOtherTypeTipPage();
        } else {
            viewRef.get().goDeviceIntroductionPage(false);
        }
    }

    /**
     * msg.obj must be a DeviceTypeSortInfo. The clear() empties the list taken from the previous
     * result before the field is replaced. The sort info reaches the view even when its list is
     * null or empty, in which case the failure toast is shown instead of the list.
     */
    private void handleTypeListResult(Message msg){
        if (deviceTypes == null) {
            deviceTypes = new ArrayList<>();
        }
        deviceTypes.clear();
        DeviceTypeSortInfo deviceTypeSortInfo = (DeviceTypeSortInfo) msg.obj;
        LogUtils.logInfo(TAG, "dispatchModelResult_setAdapter");
        viewRef.get().setSortInfo(deviceTypeSortInfo);
        deviceTypes = deviceTypeSortInfo.getTypeList();
        if (deviceTypes != null && deviceTypes.size() > 0) {
            viewRef.get().setDeviceTypes(deviceTypes);
        } else {
            viewRef.get().showToastInfo(R.string.add_device_query_type_failed);
        }
    }
    /**
     * device introduction query
     *
     * @param deviceType device type
     */
    private void queryDeviceIntroduction(final String deviceType) {
        // The result is not inspected, so the introduction page opens whether or not this query
        // succeeded.
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (null == viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                showDeviceTypes(deviceType);
            }
        };
        DeviceAddManager.getInstance().queryDeviceIntroduction(deviceType,messageHandler);
    }

    private void queryDeviceTypes(){
        // Shows the dialog again, because this is also reached from getDeviceModelList as a
        // fallback.
        viewRef.get().showProgressDialog();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (null == viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // The list is applied at once, but closing the dialog is delayed 800 ms; the
                    // runnable checks the view again because it may be gone by then.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("TypeChoosePresenter", "run: laoding消失");
                            DeviceTypeView view = viewRef.get();
                            if (view != null) {
                                view.cancelProgressDialog();
                            }
                        }
                    },800L);
                    handleTypeListResult(msg);
                } else {
                    viewRef.get().cancelProgressDialog();
                    // A failed full query is logged with result code 43 before the toast.
                    DeviceAddHelper.logAddResult(false, "deviceBind","deviceBind","","deviceBind",  String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(),43);
                    viewRef.get().showToastInfo(R.string.add_device_query_type_failed);
                }
            }
        };
        DeviceAddManager.getInstance().queryDeviceModelList(messageHandler);
    }
    /**
     * Check the device model data
     */
    @Override
    public void getDeviceModelList() {
        viewRef.get().showProgressDialog();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (null ==  viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                // Routing: what 1 with arg1 0 shows the returned list. what 1 with another arg1
                // runs the full query only when obj is null, otherwise it just closes the dialog.
                // what 2 with arg1 9 also runs the full query, and anything else reports failure.
                if (msg.what == 1) {
                    if (msg.arg1 == 0) {
                        LogUtils.logInfo(TAG,"checkDeviceModelList_dispatchModelResult");
                        handleTypeListResult(msg);
                    } else {
                        DeviceTypeSortInfo deviceTypeSortInfo = (DeviceTypeSortInfo) msg.obj;
                        if(null == deviceTypeSortInfo){
                            queryDeviceTypes();
                        }else{
                            viewRef.get().cancelProgressDialog();
                        }
                    }
                } else {
                    if (msg.what == 2 && 9 == msg.arg1) {
                        queryDeviceTypes();
                    } else {
                        viewRef.get().cancelProgressDialog();
                        viewRef.get().showToastInfo(R.string.add_device_query_type_failed);
                    }
                }
            }
        };

        DeviceAddManager.getInstance().checkDeviceModelList(messageHandler);
    }

    @Override
    public void clearCache(){
        DeviceAddManager.getInstance().getDeviceAddInfo().clearCache();
    }
    /**
     * Sync device's information
     *
     * @param modelName model name
     */
    @Override
    public void getDeviceInfoSync(final String modelName) {
        // Without a serial, the model name is stored locally and the next page opens without any
        // network call.
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        final String deviceSn = deviceAddInfo.getDeviceSn();
        LogUtils.logDebug(TAG, "getDeviceInfoSync - deviceSn: " + deviceSn);
        if (TextUtils.isEmpty(deviceSn)) {
            deviceAddInfo.setModelName(modelName);
            viewRef.get().goNextPage();
            return;
        }
        viewRef.get().showProgressDialog();
        MessageHandler messageHandler = new MessageHandler() {

            @Override
            public void onHandleMessage(Message msg) {
                if (null == viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                // On success the dialog stays open until showDeviceTypes closes it after the
                // introduction lookup.
                if (msg.what == 1) {
                    loadDeviceIntroduction(modelName);
                } else {
                    viewRef.get().cancelProgressDialog();
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                }
            }
        };
        DeviceAddManager.getInstance().syncDeviceInfo(deviceSn, "",modelName, "", messageHandler);
    }

    /**
     * The device introduction information loading service
     *
     * @param deviceType device type
     */
    public void loadDeviceIntroduction(final String deviceType) {
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (null == viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                // Only a what == 1 message supplies an introduction; a missing one triggers the
                // query in queryDeviceIntroduction.
                DeviceIntroductionInfo deviceIntroductionInfo = null;
                if (msg.what == 1) {
                    deviceIntroductionInfo = (DeviceIntroductionInfo) msg.obj;
                }
                if (null == deviceIntroductionInfo) {
                    queryDeviceIntroduction(deviceType);
                } else {
                    showDeviceTypes(deviceType);
                }
            }
        };
        DeviceAddManager.getInstance().getDeviceIntroduction(deviceType, messageHandler);
    }
}
