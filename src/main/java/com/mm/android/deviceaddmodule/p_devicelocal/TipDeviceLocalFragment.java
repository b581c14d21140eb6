/*
 * Shows the local-access guide page of the device-add flow, filling an optional image and text
 * from the shared device-add info and ending the flow when the confirm button is tapped. It reuses
 * the views inherited from BaseTipFragment (secondaryView, nextButton, introImage, introText,
 * rootView) and reconfigures them, hiding the secondary view and turning the next button into a
 * confirm button. refresh rebuilds the page by running initViews before initData, so view setup
 * always precedes content. On confirm, the page either opens the app home page or clears the
 * fragment back stack, then posts a next-step event on EventBus.
 */
package com.mm.android.deviceaddmodule.p_devicelocal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备接入引导页
 */
public class TipDeviceLocalFragment extends BaseTipFragment {
    /**
     * Attaches an empty Bundle, so getArguments is non-null even though no key is ever read.
     */
    public static TipDeviceLocalFragment newInstance() {
        TipDeviceLocalFragment fragment = new TipDeviceLocalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View parent) {
        // Runs the base setup first; the buttons changed below are inherited fields, not looked up
        // here.
        super.initViews(parent);
        //初始化标题模式
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        //隐藏次要视图，显示确认按钮
        secondaryView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.common_confirm);
    }

    @Override
    protected void refresh() {
        // Views must be set up before data, because initData writes into introImage and introText.
        initViews(rootView);
        initData();
    }

    @Override
    protected void onPageHidden() {

    }

    /**
     * Does nothing if the fragment is detached (getActivity() is null): no navigation and no
     * event.
     */
    @Override
    protected void onNextClick() {
        //离线模式或HUB设备打开App主页，否则清空回退栈
        if(getActivity() != null) {
            // Either condition sends the user home. For example, a HUB-type add with offline mode
            // false still opens the home page, while a non-HUB add in online mode pops the back
            // stack.
            if(DeviceAddManager.getInstance().getDeviceAddInfo().isWifiOfflineMode()
                    || DeviceAddInfo.DeviceAddType.HUB.equals(DeviceAddManager.getInstance().getDeviceAddInfo().getCurDeviceAddType())) {
                ProviderLocator.getAppProvider().openHomePage(getActivity());
            }else {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack,
                // not just this page.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // Posted after navigation in both branches, so listeners see the next-step event
            // whichever way the page closed.
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.EVENT_NEXT_STEP));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // When there is no introduction info, the base page's default image and text stay
        // unchanged.
        DeviceIntroductionInfo deviceIntroductionInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        if (deviceIntroductionInfo != null) {
            String logoImgUrl = deviceIntroductionInfo.getImageInfos().get("LocationOperationImages");
            String logoTxt = deviceIntroductionInfo.getStrInfos().get("LocationOperationIntroduction");
            // A missing or empty entry skips that view only, so image and text are filled
            // independently.
            if (!TextUtils.isEmpty(logoImgUrl))
                ImageLoader.getInstance().displayImage(logoImgUrl, introImage, ImageOptionsHelper.getDisplayOptions());
            if (!TextUtils.isEmpty(logoTxt))
                introText.setText(logoTxt);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplies the MORE title mode once the view exists; refresh reaches the same setting
        // only through initViews.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }
}
