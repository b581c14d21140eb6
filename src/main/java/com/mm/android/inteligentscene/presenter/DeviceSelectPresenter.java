/*
 * Feeds the device-selection screen. It reads which device, if any, the caller preselected, along
 * with that device's already chosen actions, lists every cached device, and on request fetches
 * mode and ability data from the scene repository. The device list is one ArrayList that
 * handleIntent clears and refills on each call, so repeated calls never duplicate entries. The
 * fetch follows a cancel-then-replace handler pattern: a new request cancels the previous handler
 * first.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.DeviceSelectView;
import com.mm.android.inteligentscene.view.SceneTipView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ModeAndAbilityInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 场景模式能力
 */

public class DeviceSelectPresenter<T extends DeviceSelectView, F extends SceneRepository> extends BasePresenterImpl<T>
        implements SceneTipView {
    protected BaseHandler queryTask;
    protected F model;
    /**
     * Created once in the constructor and reused; only its contents change.
     */
    private List<DHDevice> devices;
    private List<ActionInfo> selectedActions;

    public DeviceSelectPresenter(T baseView) {
        super(baseView);

        devices = new ArrayList<DHDevice>();

        initModel();
    }

    protected void initModel() {
        model = (F) new SceneRepository();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // The selected device's actions are shown only when a non-empty device id came in;
            // selectedActions may be null and is passed on as is.
            String deviceId = intent.getStringExtra("SELECT_DEVICE_STATE");
            selectedActions = (List<ActionInfo>) intent.getSerializableExtra("DEVICE_SELECT_ACTION_INFOS");
            if(!TextUtils.isEmpty(deviceId)){
                viewRef.get().showActionsForDevice(deviceId, selectedActions);
            }
        }
        // Runs even when the intent or its extras are null, so the device list is refreshed from
        // the cache on every call.
        List<DHDevice> deviceInfoList = ProviderLocator.getDeviceCacheManager().getAllDevices();
        devices.clear();
        // With no cached list, the presenter's list stays empty and showDeviceList is not called.
        if (deviceInfoList==null){
            return;
        }
        devices.addAll(deviceInfoList);
        viewRef.get().showDeviceList(devices);
    }

    @Override
    public void loadModeAndAbility() {
        // Cancel any earlier fetch so that only this request's handler can update the view.
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }

        queryTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (!((DeviceSelectView) DeviceSelectPresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                // what == 1 carries a ModeAndAbilityInfo in obj; every other code shows the
                // query-failed toast.
                if (msg.what == 1) {//成功
                    ModeAndAbilityInfo modeAndAbilityInfo = (ModeAndAbilityInfo) msg.obj;
                    ((DeviceSelectView) DeviceSelectPresenter.this.viewRef.get()).showModeAbility(modeAndAbilityInfo);
                } else {
                    ((DeviceSelectView) DeviceSelectPresenter.this.viewRef.get()).showToastInfo(R.string.play_module_query_failed);
                }
            }


            @Override
            protected void onRequestEnd() {
                ((DeviceSelectView) DeviceSelectPresenter.this.viewRef.get()).dismissProgressDialog();
            }

            @Override
            public void onRequestStart() {
                ((DeviceSelectView) DeviceSelectPresenter.this.viewRef.get()).showProgressDialog();
            }

        };
        model.getModeAndAbilityInfo(queryTask);
    }
}
