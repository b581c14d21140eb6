/*
 * Runs a timed security-check screen: a countdown circle and an endlessly repeating scan-line
 * animation play while a SecurityCheckPresenter works. Each result from the presenter (device info
 * found, setup result, bind success) and each countdown outcome navigates to another page, then
 * calls stopCheck, which detaches the presenter and stops the countdown. initData also reports a
 * pending hotspot connection once, using the serial stored in DeviceAddHelper and then clearing
 * it.
 */
package com.mm.android.deviceaddmodule.p_init;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.SecurityCheckPresenter;
import com.mm.android.deviceaddmodule.contract.SecurityCheckView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.presenter.SecurityCheckPresenterImpl;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CircleCountDownView;

public class SecurityCheckFragment extends BaseDevAddFragment implements SecurityCheckView, CircleCountDownView.CountDownListener {

    ImageView scanLine;
    CircleCountDownView countDownView;
    TranslateAnimation scanAnimation;

    SecurityCheckPresenter presenter;
    long startTime;

    /**
     * Runs after every navigation and again from onDestroyView, so detach and stop can run more
     * than once for one page.
     */
    private void stopCheck() {
        presenter.detach();
        countDownView.stop();
    }

    public static SecurityCheckFragment newInstance() {
        SecurityCheckFragment fragment = new SecurityCheckFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        presenter = new SecurityCheckPresenterImpl(this);
        presenter.start();
        DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        String clientConnectSn = DeviceAddHelper.getClientConnectSn();
        // Reports only when the shared add info exists and the hotspot serial is not empty.
        // Clearing the serial afterwards keeps a later visit from reporting the same connection
        // again.
        if (addInfo != null && !TextUtils.isEmpty(clientConnectSn)) {
            LogUtils.i("225650", "热点连接成功，clientConnect" + clientConnectSn);
            DeviceAddHelper.reportBindResult(true, 0, clientConnectSn, "", "", addInfo);
            DeviceAddHelper.setClientConnectSn("");
        }
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }

    @Override
    protected void initView(View view) {
        scanLine = view.findViewById(R.id.scan_line);
        countDownView = (CircleCountDownView) view.findViewById(R.id.countdown_view);
        countDownView.setCountDownListener(this);
        // The countdown starts as soon as the view is wired, without waiting for the presenter.
        countDownView.start();
        // X stays fixed while Y moves from 20% to 70% of the parent's height. Each pass takes 1500
        // ms, and the motion reverses forever at constant speed.
        scanAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_PARENT, 0.7f);//上下平移
        scanAnimation.setDuration(1500);//动画持续时间
        scanAnimation.setRepeatCount(Animation.INFINITE); //动画播放次数
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setInterpolator(new LinearInterpolator());//动画播放速率
        scanLine.setAnimation(scanAnimation);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onGetDeviceInfo(DEVICE_NET_INFO_EX deviceInfo) {
        // Found device info goes to the init (password) page together with that info.
        AddFlowNavigator.showInit(this, deviceInfo);
        stopCheck();
    }

    @Override
    public void onSetupResult(boolean isLink) {
        AddFlowNavigator.showDevSecCode(this, isLink);
        stopCheck();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_check, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCheck();
    }

    public void jumpToNext() {
        AddFlowNavigator.showErrorTip(this, 5001);
        stopCheck();
    }

    @Override
    public void onBindSuccess() {
        DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        if (addInfo != null) {
            // The duration is now minus DeviceAddHelper.pageStartTime, written as a decimal
            // string: started at 10000 ms and now at 13500 ms gives "3500". The report is skipped
            // when no add info exists.
            DeviceAddHelper.reportEvent(false, "PwdInput", "deviceBind", "", "deviceBind", String.valueOf(System.currentTimeMillis() - DeviceAddHelper.pageStartTime), addInfo.getDeviceSn(), addInfo.getDeviceModel(), addInfo.getCurConfigMode(), 9);
        }
        // The presenter is detached here and again by stopCheck inside jumpToNext.
        presenter.detach();
        jumpToNext();
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onCancel() {
        AddFlowNavigator.showDevLogin(this);
        stopCheck();
    }

    @Override
    public void onClose() {
        AddFlowNavigator.showCloudConnect(this);
        stopCheck();
    }
}
