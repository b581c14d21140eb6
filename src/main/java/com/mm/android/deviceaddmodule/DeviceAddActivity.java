package com.mm.android.deviceaddmodule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host of the add flow (/DeviceAddModule/activity/DeviceAddActivity): its steps take turns in the
 * content view (AddFlowNavigator). It opens on the scan page ("device_add_is_sacn") or the device type
 * list, or, for a device that dropped off the network ("offline_config_param"), on its offline config.
 * A step may end the add (finish events); a bound device makes the device list reload. While it is
 * open the LAN search runs (SeachDeviceService) and what it finds is kept in DeviceNetInfoManager.
 */
public class DeviceAddActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener,
        DeviceAddHelper.TitleListener {
    private CommonTitle titleBar;
    private SeachDeviceService.LocalBinder searchBinder;
    private final ServiceConnection searchConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            searchBinder = (SeachDeviceService.LocalBinder) service;
            searchBinder.addCallback(DeviceNetInfoManager.getInstance().resultListener);
            searchBinder.startSearch();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            searchBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        titleBar = findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.common_add_device_title);
        titleBar.setOnTitleClickListener(this);
        DeviceAddHelper.setTitleListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindService(new Intent(this, SeachDeviceService.class), searchConnection, Context.BIND_AUTO_CREATE);
        if (savedInstanceState == null) {
            showFirstPage(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        }
    }

    private void showFirstPage(Bundle extras) {
        DeviceAddManager.getInstance().reset();
        DeviceAddHelper.addStartTime = System.currentTimeMillis();
        if (extras.getBoolean("offline_config_param", false)) {
            DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            Object deviceId = extras.get("device_param");
            info.setDeviceSn(deviceId == null ? "" : deviceId.toString());
            info.setModelName(extras.getString("device_model_name_param", ""));
            info.setImeiCode(extras.getString("device_imei_param", ""));
            if (!TextUtils.isEmpty(extras.getString("sc_code_param"))) {
                info.setSc(extras.getString("sc_code_param"));
            }
            info.setDevicePwd(extras.getString("device_pwd_param", ""));
            AddFlowNavigator.showOfflineConfig(this, info.getDeviceSn(), info.getModelName(), info.getImeiCode());
        } else if (extras.getBoolean("device_add_is_sacn", false)) {
            AddFlowNavigator.showScan(this);
        } else {
            AddFlowNavigator.showDevTypeChooseInActivity(this, true);
        }
    }

    @Override
    public void onTitleModeChanged(DeviceAddHelper.TitleMode mode) {
        if (titleBar != null) {
            titleBar.setVisibility(mode == DeviceAddHelper.TitleMode.BLANKALL || mode == DeviceAddHelper.TitleMode.CAMERA
                    ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onTitleClick(int position) {
        if (position == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.content);
        if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAddEvent(BaseEvent event) {
        if (!(event instanceof DeviceAddEvent)) {
            return;
        }
        String code = event.getCode();
        if (DeviceAddEvent.EVENT_DEVICE_ADDED.equals(code) || DeviceAddEvent.FORCE_REFREASH_DEVICE_MANAGER.equals(code)) {
            EventBus.getDefault().post(new BundleEvent(BundleEvent.ACTION_REFRESH_DEVICE));
        } else if (DeviceAddEvent.FINISH_ADD_ACTION.equals(code) || DeviceAddEvent.ADD_COMPLETE.equals(code)
                || DeviceAddEvent.WIFI_OFFLINE_FINISH_ACTION.equals(code) || DeviceAddEvent.OFFLINE_CONFIG_ACTION.equals(code)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DeviceAddHelper.setTitleListener(null);
        if (searchBinder != null) {
            searchBinder.removeCallback(DeviceNetInfoManager.getInstance().resultListener);
            searchBinder.stopSearch();
        }
        unbindService(searchConnection);
        super.onDestroy();
    }
}
