package com.mm.android.deviceaddmodule.p_softap;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.contract.SoftApGuidePresenter;
import com.mm.android.deviceaddmodule.contract.SoftApGuideView;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.deviceaddmodule.presenter.SoftApGuidePresenterImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A step of the soft-AP guide: the device's own guide text and picture for this step; the last step
 * opens the Wi-Fi settings so the phone joins the device's hotspot.
 */
public abstract class TipSoftApStepFragment extends BaseTipFragment implements SoftApGuideView {
    protected SoftApGuidePresenter presenter;

    protected abstract int getStep();

    /** The step after this one. */
    protected abstract void showNextStep();

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        presenter = new SoftApGuidePresenterImpl(this, getStep());
    }

    @Override
    protected void goNextStep() {
        if (presenter.isLastStep()) {
            presenter.startSoftApGuide();
        } else {
            showNextStep();
        }
    }

    @Override
    public void showNoGuide() {
        titleTv.setText(R.string.add_device_tip_softap_connect_title);
    }

    @Override
    public void showResetIntroduction(String introduction) {
        tipText2.setVisibility(View.VISIBLE);
        tipText2.setText(introduction);
    }

    @Override
    public void showStepImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, tipImage, ImageOptionsHelper.getDisplayOptions());
        }
    }

    @Override
    public void showStepText(String text) {
        tipTv.setText(text);
    }

    @Override
    public void showWifiNotConnected() {
        showToastInfo(R.string.add_device_error_network);
    }

    @Override
    public void showWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        showNextStep();
    }
}
