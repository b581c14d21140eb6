/*
 * Shows the free-service offer after a bind. initData fills the base class's title and tip views
 * with the offer texts, and goNextStep ends the add by posting an event instead of navigating to
 * another page.
 */
package com.mm.android.deviceaddmodule.p_bindsuccess;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The device's free security service offer after a bind; done ends the add. */
public class FreeImouSecureFragment extends BaseTipFragment {
    /**
     * There is no input, so the arguments are an empty Bundle.
     */
    public static FreeImouSecureFragment newInstance() {
        FreeImouSecureFragment fragment = new FreeImouSecureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        // Both texts come from string resources, so only the offer's wording changes per locale.
        titleTv.setText(R.string.add_device_tip_free_service_title);
        tipTv.setText(R.string.add_device_tip_free_service);
    }

    @Override
    protected void goNextStep() {
        // Posts ADD_COMPLETE on the default EventBus and opens no page itself; the add ends only
        // if some subscriber to DeviceAddEvent handles that event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.mm.android.deviceaddmodule.event.DeviceAddEvent(com.mm.android.deviceaddmodule.event.DeviceAddEvent.ADD_COMPLETE));
    }
}
