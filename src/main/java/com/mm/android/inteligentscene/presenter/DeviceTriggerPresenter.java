/*
 * Passes the trigger that the scene editor is setting up to the view: the device info, the
 * condition message type and any existing ConditionInfo. It also loads the triggers a device
 * supports from the scene repository. Unlike the action presenter, loadDeviceTriggers takes the
 * product, device and share ids as arguments instead of reading fields. The single query handler
 * is cancelled and replaced on each load, and cancelTasks lets the view stop it.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.DeviceTriggerView;
import com.mm.android.inteligentscene.view.SceneStatusView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;

/**
 * Description: 设备触发条件
 */

public class DeviceTriggerPresenter<T extends DeviceTriggerView, F extends SceneRepository> extends BasePresenterImpl<T> implements SceneStatusView {
    protected BaseHandler queryTask;
    protected F model;

    protected String deviceId;
    protected String conditionMsgType;
    protected SceneDeviceInfo deviceInfo;

    public DeviceTriggerPresenter(T baseView) {
        super(baseView);

        initModel();
    }

    /**
     * Run from the constructor; override it to build a different repository of type F.
     */
    protected void initModel() {
        model = (F) new SceneRepository();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Any of these extras may be absent, and missing ones reach addDeviceTrigger as null;
            // nothing is sent when the intent or its extras are null.
            deviceInfo = (SceneDeviceInfo) intent.getExtras().getSerializable("SCENE_DEVICE_INFO");
            conditionMsgType= intent.getExtras().getString("condition_msg_type");
            ConditionInfo conditionInfo = (ConditionInfo) intent.getSerializableExtra("CONDITION_INFO");
            viewRef.get().addDeviceTrigger(deviceInfo,conditionMsgType,deviceId, conditionInfo);
        }
    }

    @Override
    public void loadDeviceTriggers(String productId, String deviceId, String shareId) {
        // Dropping the earlier handler stops an older reply from replacing this query's result.
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }

        queryTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                // Replies that land after the view stops being active are ignored.
                if (!((DeviceTriggerView) DeviceTriggerPresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                // what == 1 means success, with a GetDeviceTriggerInfo in obj; anything else shows
                // the query-failed toast.
                if (msg.what == 1) {//成功
                    GetDeviceTriggerInfo getDeviceTriggerInfo = (GetDeviceTriggerInfo) msg.obj;
                    ((DeviceTriggerView) DeviceTriggerPresenter.this.viewRef.get()).showDeviceTriggers(getDeviceTriggerInfo);
                } else {
                    ((DeviceTriggerView) DeviceTriggerPresenter.this.viewRef.get()).showToastInfo(R.string.play_module_query_failed);
                }
            }

            @Override
            protected void onRequestEnd() {
                ((DeviceTriggerView) DeviceTriggerPresenter.this.viewRef.get()).dismissProgressDialog();
            }


            @Override
            public void onRequestStart() {
                ((DeviceTriggerView) DeviceTriggerPresenter.this.viewRef.get()).showProgressDialog();
            }

        };
        model.getDeviceTriggers(productId,deviceId, shareId, queryTask);
    }

    @Override
    public void cancelTasks() {
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }
    }

}
