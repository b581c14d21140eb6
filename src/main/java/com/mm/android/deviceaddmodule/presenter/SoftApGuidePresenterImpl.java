/*
 * Shows the soft AP setup guide one step per page. The constructor reads the guide texts and
 * images of the device being added from DeviceAddManager and displays the step at the given
 * zero-based index, adding the reset introduction on the last step. startSoftApGuide checks Wi-Fi
 * and then opens the Wi-Fi settings screen suited to the Android version. isLastStep uses the same
 * step count, so the view can tell when the guide ends.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.velvara.mobile.utility.network.DHWifiUtil;
import com.mm.android.deviceaddmodule.contract.SoftApGuidePresenter;
import com.mm.android.deviceaddmodule.contract.SoftApGuideView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;

import java.lang.ref.WeakReference;

public class SoftApGuidePresenterImpl implements SoftApGuidePresenter
{
    
    WeakReference<SoftApGuideView> viewRef;
    
    DHWifiUtil wifiUtil;
    
    DeviceIntroductionInfo introInfo;
    
    String deviceSn;
    
    /**
     * The zero-based index of the page shown, supplied by the caller.
     */
    int currentStep = 0;
    
    /**
     * Stays 1 when the model is "IPC Other" or no introduction is available.
     */
    int stepCount = 1;
    
    String resetGuideIntroduction;
    
    public SoftApGuidePresenterImpl(SoftApGuideView view, int currentStep)
    {
        viewRef = new WeakReference<SoftApGuideView>(view);
        // Uses the application context so the utility does not hold the view's context.
        wifiUtil = new DHWifiUtil(viewRef.get().getContext().getApplicationContext());
        introInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        
        this.currentStep = currentStep;
        
        // Runs last because it reads both the introduction info and currentStep set above.
        loadGuideSteps();
    }
    
    private void loadGuideSteps()
    {
        // The generic model has no guide content, so only the no-guide view is shown.
        if (DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel().equals("IPC Other"))
        {
            viewRef.get().showNoGuide();
            stepCount = 1;
            return;
        }
        
        if (introInfo != null)
        {
            resetGuideIntroduction = introInfo.getStrInfos().get("SoftAPModeResetGuideIntroduction");
            
            String stepOneStr = introInfo.getStrInfos().get("SoftAPModeGuidingStepOneIntroduction");
            String stepOneImg = introInfo.getImageInfos().get("SoftAPModeGuidingStepOneImage");
            
            String stepTwoStr = introInfo.getStrInfos().get("SoftAPModeGuidingStepTwoIntroduction");
            String stepTwoImg = introInfo.getImageInfos().get("SoftAPModeGuidingStepTwoImage");
            
            String stepThreeStr = introInfo.getStrInfos().get("SoftAPModeGuidingStepThreeIntroduction");
            String stepThreeImg = introInfo.getImageInfos().get("SoftAPModeGuidingStepThreeImage");
            
            String stepFourStr = introInfo.getStrInfos().get("SoftAPModeGuidingStepFourIntroduction");
            String stepFourImg = introInfo.getImageInfos().get("SoftAPModeGuidingStepFourImage");
            
            // 查看步骤数量
            if (!TextUtils.isEmpty(stepOneStr))
            {
                // stepCount becomes the number of the last non-empty step text, not how many texts
                // are non-empty; texts for steps one and three only give 3.
                stepCount = 1;
            }
            if (!TextUtils.isEmpty(stepTwoStr))
            {
                stepCount = 2;
            }
            if (!TextUtils.isEmpty(stepThreeStr))
            {
                stepCount = 3;
            }
            if (!TextUtils.isEmpty(stepFourStr))
            {
                stepCount = 4;
            }
            
            // For example, stepCount 4 with currentStep 3 shows the reset introduction along with
            // step four; an index above 3 matches no branch below and shows no step.
            if (currentStep == stepCount - 1)
            {
                viewRef.get().showResetIntroduction(resetGuideIntroduction);
            }
            
            // 设备介绍步骤页面展示
            if (currentStep == 0)
            {
                viewRef.get().showStepImage(stepOneImg);
                viewRef.get().showStepText(stepOneStr);
            }
            else if (currentStep == 1)
            {
                viewRef.get().showStepImage(stepTwoImg);
                viewRef.get().showStepText(stepTwoStr);
            }
            else if (currentStep == 2)
            {
                viewRef.get().showStepImage(stepThreeImg);
                viewRef.get().showStepText(stepThreeStr);
            }
            else if (currentStep == 3)
            {
                viewRef.get().showStepImage(stepFourImg);
                viewRef.get().showStepText(stepFourStr);
            }
            
        }
    }
    
    @Override
    public void startSoftApGuide()
    {
        // Once the app is marked exited, a missing Wi-Fi connection stops the guide; otherwise the
        // code tries to switch Wi-Fi on and continues without waiting.
        if (AppExitUtils.isAppExited(viewRef.get().getContext()))
        {
            // 判断WiFi是否可用
            if (!isWifiConnected())
            {
                viewRef.get().showWifiNotConnected();
                return;
            }
        }
        else
        {
            if (!isWifiConnected())
            {
                wifiUtil.openWifi();
            }
        }
        
        // API level 26 is Android 8.0, and from that level the view uses its newer settings path.
        if (Build.VERSION.SDK_INT >= 26)
        {
            viewRef.get().showWifiSettingsNewApi();
        }
        else
        {
            viewRef.get().showWifiSettings();
        }
    }
    
    @Override
    public boolean isWifiConnected()
    {
        // True only when the current network type is Wi-Fi, not when Wi-Fi is merely switched on.
        return NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI;
    }
    
    @Override
    public boolean isLastStep()
    {
        // Matches the check in loadGuideSteps, so the page that shows the reset introduction is
        // the one reported as last.
        return currentStep == stepCount - 1;
    }
    
}
