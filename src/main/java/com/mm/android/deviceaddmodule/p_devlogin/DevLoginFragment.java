/*
 * Runs the device-password login step of the add flow: the user types the device password, and the
 * OK button stays enabled only while the field holds at least one character. A tap hands the
 * cloud-connect flag to a DeviceAddPasswordPresenter, which reads the password back through
 * getPassword and answers through the DevLoginView callbacks. Those callbacks route to success,
 * soft-AP guide, security-code, Wi-Fi list or error-tip pages via AddFlowNavigator, or finish the
 * activity. A successful login is announced as EVENT_LOGIN_DONE on EventBus after a 100 ms delay.
 * initData must have run before any click, because it creates the presenter and reads the flag.
 */
package com.mm.android.deviceaddmodule.p_devlogin;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.DevLoginPresenter;
import com.mm.android.deviceaddmodule.contract.DevLoginView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.presenter.DeviceAddPasswordPresenter;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备登录页面
 */
public class DevLoginFragment extends BaseDevAddFragment implements DevLoginView, View.OnClickListener, ClearEditText.TextChangeCallback {
    /**
     * Created with no argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    TextView okButton;
    ClearPasswordEditText passwordEdit;
    /**
     * Created in initData; onClick uses it unchecked.
     */
    DevLoginPresenter presenter;
    //云配模式标识
    boolean cloudConnect;
    //页面创建时间
    long startTime;

    /**
     * The flag is stored under "isCloudConnect" and read back in initData, where it defaults to
     * false if absent.
     */
    public static DevLoginFragment newInstance(boolean isCloudConnect) {
        DevLoginFragment fragment = new DevLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCloudConnect", isCloudConnect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showHelp() {
        AddFlowNavigator.showDevLoginOption(this);
    }


    @Override
    protected void initData() {
        // Relies on the arguments Bundle set by newInstance; a fragment built another way has
        // none.
        cloudConnect = getArguments().getBoolean("isCloudConnect", false);
        presenter = new DeviceAddPasswordPresenter(this);
    }

    @Override
    protected void initViews(View parent) {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        okButton = (TextView) parent.findViewById(R.id.tv_input_ok);
        passwordEdit = (ClearPasswordEditText) parent.findViewById(R.id.et_device_pwd);
        // The password starts hidden and OK starts disabled; onTextChanged below is what enables
        // it.
        passwordEdit.setPasswordVisible(false);
        okButton.setOnClickListener(this);
        ScreenUtils.setViewEnabled(false, okButton);
        passwordEdit.setTextChangeListener(this);
    }

    @Override
    public void onLoginDone() {
        dismissLoading();
        // The 100 ms delay runs after the loading dialog is dismissed. The detached check drops
        // the event if the page has already gone by the time it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isPageDetached()) return;
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.EVENT_LOGIN_DONE));
            }
        }, 100);
    }

    @Override
    public String getPassword() {
        // Returns the raw text with no trimming, so spaces count as part of the password.
        return passwordEdit.getText().toString();
    }

    @Override
    public void showSoftApGuide() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceIntroductionInfo deviceIntroductionInfo = null;
        if(deviceAddInfo != null) deviceIntroductionInfo = deviceAddInfo.getDevIntroductionInfo();
        // Any one of the three non-empty entries leads to the add-success page. For example, only
        // a "SoftAPModeUserGuideTitle" image is enough. A null add info, a null introduction info,
        // or all three empty leads to bind success.
        if(deviceIntroductionInfo != null && (!TextUtils.isEmpty(deviceIntroductionInfo.getStrInfos().get("SoftAPModeUserGuideText"))
                || !TextUtils.isEmpty(deviceIntroductionInfo.getImageInfos().get("SoftAPModeUserGuideContent"))
                || !TextUtils.isEmpty(deviceIntroductionInfo.getImageInfos().get("SoftAPModeUserGuideTitle")))) {
            AddFlowNavigator.showAddSuccess(this);
        }else {
            AddFlowNavigator.showBindSuccess(this);
        }
    }

    @Override
    public void showNetworkTip() {
        AddFlowNavigator.showTipNb(this);
    }

    @Override
    public void onTextChanged(EditText v, CharSequence s, int start, int before, int count) {
        // Typing one character (even a space) enables OK, and deleting the last one disables it
        // again.
        ScreenUtils.setViewEnabled(s.length() > 0, okButton);
    }

    @Override
    public void beforeTextChanged(EditText v, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(EditText v, Editable s) {

    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void openForResult(int result) {
        AddFlowNavigator.showErrorTip(this, result);
    }

    @Override
    public void openWifiSetting() {
        // Uses the same error-tip navigation as openForResult, with the fixed code 1002.
        AddFlowNavigator.showErrorTip(this, 1002);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_input_ok) {
            // The cloud-connect flag fixed at creation is passed on each submit; the password
            // itself is pulled by the presenter.
            presenter.submit(cloudConnect);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dev_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void goInputSecurityCodePage() {
        AddFlowNavigator.showDevSecCode(this);
    }

    @Override
    public void showNextStep() {
        AddFlowNavigator.showDevWifiListDefault(this);
    }
}
