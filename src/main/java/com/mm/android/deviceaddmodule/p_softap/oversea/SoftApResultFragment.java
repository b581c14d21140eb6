/*
 * Shows the soft-AP result tip page. It first fills the image, title and tip with built-in
 * resources, then replaces them with the image and texts from the device introduction when that
 * info is available. On Next it either ends the add flow or moves to the next soft-AP page, and
 * both choices read the shared device-add info held by DeviceAddManager.
 */
package com.mm.android.deviceaddmodule.p_softap.oversea;

import android.view.View;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class SoftApResultFragment extends BaseTipFragment implements View.OnClickListener {
    @Override
    protected void afterViewInflated() {
        super.afterViewInflated();
        // Runs after initViews in setupViews, so these values overwrite the built-in defaults;
        // when getDevIntroductionInfo() returns null, the built-in image and texts stay on screen.
        DeviceIntroductionInfo devIntroductionInfo = DeviceAddManager.getInstance().getDeviceInfo().getDevIntroductionInfo();
        if (devIntroductionInfo != null) {
            String softApModeResultPromptImage = devIntroductionInfo.getImageInfos().get("SoftAPModeResultPromptImage");
            String softApModeResultIntroduction = devIntroductionInfo.getStrInfos().get("SoftAPModeResultIntroduction");
            String softApModeConfirmIntroduction = devIntroductionInfo.getStrInfos().get("SoftAPModeConfirmIntroduction");
            titleTv.setText(softApModeResultIntroduction);
            tipTv.setText(softApModeConfirmIntroduction);
            ImageLoader.getInstance().displayImage(softApModeResultPromptImage, imageView, ImageOptionsHelper.getImageOptions());
        }
    }


    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        showTipsAndLoad();
        imageView.setImageResource(R.drawable.adddevice_netsetting_connectrouter);
        titleTv.setText(R.string.add_device_softap_dev_connect_tip);
        tipTv.setText(R.string.add_device_softap_dev_connect_check_tip);
        tipTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupViews() {
        // Order matters: initViews sets the fallback content and afterViewInflated overrides it,
        // so swapping the two calls would leave the built-in texts on screen.
        initViews(rootView);
        afterViewInflated();
    }

    @Override
    protected void onBackClicked() {

    }

    @Override
    protected void onNextClicked() {
        // In Wi-Fi offline mode the flow ends here instead of navigating onward: a finish event is
        // posted on the default EventBus for its subscribers, and then the whole device-add flow
        // is exited.
        if (DeviceAddManager.getInstance().getDeviceInfo().isWifiOfflineMode()) {
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.WIFI_OFFLINE_FINISH_ACTION));
            ProviderLocator.getAppProvider().exitDeviceAdd(getActivity());
        } else {
            AddFlowNavigator.gotoSoftApNextPage(this);
        }
    }
}
