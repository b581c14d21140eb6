/*
 * Shows the tip step for NB devices: two fixed tip texts, with an image taken from the device
 * introduction info. goNextStep goes on to the cloud-connect step, and skipping does nothing.
 * reloadView runs initView and then initData again, so the texts are reset before the image is
 * loaded once more.
 */
package com.mm.android.deviceaddmodule.p_nb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TipNBFragment extends BaseTipFragment {

    static public TipNBFragment newInstance() {
        TipNBFragment fragment = new TipNBFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceIntroductionInfo deviceIntroductionInfo = deviceAddInfo.getDevIntroductionInfo();
        if (null != deviceIntroductionInfo) {
            // The image comes from the introduction's image map under the key
            // LocationOperationImages; when it is empty, no image is requested.
            String boxImg = deviceIntroductionInfo.getImageInfos().get("LocationOperationImages");
            if (!TextUtils.isEmpty(boxImg)) {
                ImageLoader.getInstance().displayImage(boxImg, tipImage, ImageOptionsHelper.getDisplayOptions());
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The views are reset first, so a reload starts from the base tip layout before the NB
        // texts and visibility are applied.
        resetTipViews();
        showOnHomeRecyclerView.setVisibility(View.GONE);
        tipText1.setText(R.string.add_device_nb_tip1);
        tipText2.setVisibility(View.VISIBLE);
        tipText2.setText(R.string.add_device_nb_tip2);
    }

    @Override
    protected void goNextStep() {
        AddFlowNavigator.showCloudConnect(this);
    }

    @Override
    protected void onSkipStep() {

    }

    @Override
    protected void reloadView() {
        initView(manualOperationRecyclerView);
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the MORE title mode once the view exists.
        DeviceAddHelper.updateTitle(DeviceAddHelper.TitleMode.MORE);
    }
}
