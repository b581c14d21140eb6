/*
 * Shows the detail page for one device. initData passes the launching Intent to the presenter that
 * initPresenter creates, and that presenter works through the DeviceDetailView callbacks. Each
 * show*Detail callback builds a type-specific fragment from the DHDevice and adds it to
 * R.id.content. initStatusBar makes the status bar transparent, and onMessageEvent closes the page
 * when a device-removed event arrives without a "child_id" key.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.p_detail.gateway.GatewayDetailFragment;
import com.mm.android.devicemodule.devicemainpage.p_detail.hub.HubDetailMidFragment;
import com.mm.android.devicemodule.devicemainpage.p_detail.nvr.NvrDetailFragment;
import com.mm.android.devicemodule.mvp.contract.DeviceDetailPresenter;
import com.mm.android.devicemodule.mvp.contract.DeviceDetailView;
import com.mm.android.devicemodule.mvp.presenter.DeviceDetailPresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;

public class DeviceDetailActivity<T extends DeviceDetailPresenter> extends BaseMvpFragmentActivity<T> implements DeviceDetailView {
    @Override
    protected void initData() {
        // initData dereferences presenter, so initPresenter has to have assigned it before this
        // runs.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void showGatewayDetail(DHDevice deviceInfo){
        // newInstance places the device in the fragment's arguments under the "DEVICE_INFO" key.
        GatewayDetailFragment f = GatewayDetailFragment.newInstance(deviceInfo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This adds rather than replaces, so a second show call puts another fragment on top of
        // the first in the same container instead of swapping it.
        ft.add(R.id.content, f);
        ft.commit();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_mid_detail);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Generic types are erased, so this cast is unchecked at runtime; the new presenter is
        // handed this activity as its DeviceDetailView.
        this.presenter = (T) new DeviceDetailPresenterImpl<>(this);
    }

    @Override
    protected void initStatusBar() {
        //设置StatusBar颜色透明
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        // The transparent color lets the layout show under the status bar, and the light flag asks
        // for dark status-bar icons on that background.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void showNvrDetail(DHDevice deviceInfo) {
        NvrDetailFragment f = NvrDetailFragment.newInstance(deviceInfo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, f);
        ft.commit();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        final String action = event.getAction();
        if (event instanceof BundleEvent) {
            if (BundleEvent.DEVICE_REMOVED_ACTION.equalsIgnoreCase(action)) {
                BundleEvent clEvent = (BundleEvent) event;
                Bundle bundle = clEvent.getBundle();
                // A removal bundle that carries "child_id" leaves this page open; only removal
                // bundles without that key finish it.
                if (!bundle.containsKey("child_id")) {
                    finish();
                }
            }
        }
    }

    @Override
    public void showHubDetail(DHDevice deviceInfo) {
        HubDetailMidFragment f = HubDetailMidFragment.newInstance(deviceInfo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, f);
        ft.commit();
    }
}
