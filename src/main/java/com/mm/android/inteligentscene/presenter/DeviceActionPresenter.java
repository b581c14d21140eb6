/*
 * Collects the device and any existing action that the scene editor passes in, hands them to the
 * view, and asks the scene repository which actions that device supports. handleIntent must run
 * first, because it fills the productId, deviceId and apId fields that loadDeviceActions sends to
 * the repository. Each query gets a fresh LifecycleHandler that drives the view's progress dialog
 * and result display. Starting a new query cancels the previous one, so only the latest answer
 * reaches the view.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.DeviceActionView;
import com.mm.android.inteligentscene.view.SceneActivityView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Description: 设备执行动作
 */

public class DeviceActionPresenter<T extends DeviceActionView, F extends SceneRepository> extends BasePresenterImpl<T>
        implements SceneActivityView {

    /**
     * Handler of the query in flight; each loadDeviceActions call cancels it and replaces it.
     */
    protected BaseHandler queryTask;
    protected F model;

    protected String deviceId;
    protected String apId;
    protected String productId;
    protected SceneDeviceInfo deviceInfo;
    public ActionInfo actionInfo;

    public DeviceActionPresenter(T baseView) {
        super(baseView);

        initModel();
    }

    /**
     * Called from the constructor, so model is set before any request; a subclass can override it
     * to supply its own repository of type F.
     */
    protected void initModel() {
        model = (F) new SceneRepository();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // A SceneDeviceInfo extra wins; the three ids are read from the plain string extras
            // only when it is absent, so a caller may send either form.
            deviceInfo = (SceneDeviceInfo) intent.getExtras().getSerializable("SCENE_DEVICE_INFO");
            if (deviceInfo != null) {
                deviceId = deviceInfo.getDeviceId();
                apId = deviceInfo.getApId();
                productId=deviceInfo.getProductId();
            } else {
                deviceId = intent.getExtras().getString("device_id");
                apId = intent.getExtras().getString("ap_id");
                productId = intent.getExtras().getString("product_id");
            }
            // This local DHDevice shadows the deviceInfo field; the cached device found by
            // deviceId goes to the view alongside the field, which is passed as this.deviceInfo.
            DHDevice deviceInfo = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
            actionInfo = (ActionInfo) intent.getExtras().getSerializable("ACTION_INFO");
            viewRef.get().addDeviceAction(deviceInfo,actionInfo,apId,this.deviceInfo);
        }
    }

    @Override
    public void loadDeviceActions() {
        // Cancelling the earlier handler stops a slow earlier reply from overwriting the result of
        // this newer query.
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }

        queryTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                // Results that arrive after the view is no longer active are dropped.
                if (!((DeviceActionView) DeviceActionPresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                // what == 1 marks success, with a GetDeviceActionInfo in obj; any other value
                // shows the generic query-failed toast.
                if (msg.what == 1) {//成功
                    GetDeviceActionInfo getDeviceActionInfo = (GetDeviceActionInfo) msg.obj;
                    ((DeviceActionView) DeviceActionPresenter.this.viewRef.get()).showDeviceActions(getDeviceActionInfo);
                } else {
                    ((DeviceActionView) DeviceActionPresenter.this.viewRef.get()).showToastInfo(R.string.play_module_query_failed);
                }

            }

            @Override
            protected void onRequestEnd() {
                ((DeviceActionView) DeviceActionPresenter.this.viewRef.get()).dismissProgressDialog();
            }

            @Override
            public void onRequestStart() {
                ((DeviceActionView) DeviceActionPresenter.this.viewRef.get()).showProgressDialog();
            }

        };
        model.getDeviceActions(productId,deviceId, apId, queryTask);
    }




}
