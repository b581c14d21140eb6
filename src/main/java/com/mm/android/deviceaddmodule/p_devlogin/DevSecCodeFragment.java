/*
 * Runs the security-code step of the add flow: the user types a code, and the next button asks a
 * PasswordValidatePresenter to validate it, reading the code back through getCode. The presenter
 * answers through the DevSecCodeView callbacks, which navigate with AddFlowNavigator to success,
 * device-login or error-tip pages, or finish the activity. A successful check posts the same
 * EVENT_LOGIN_DONE event as the login page, after a 100 ms delay. Unlike the login page, the
 * button is never disabled, so an empty code can reach the presenter.
 */
package com.mm.android.deviceaddmodule.p_devlogin;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.DevSecCodePresenter;
import com.mm.android.deviceaddmodule.contract.DevSecCodeView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.presenter.PasswordValidatePresenter;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class DevSecCodeFragment extends BaseDevAddFragment implements DevSecCodeView, View.OnClickListener {
    TextView nextButton;
    DevSecCodePresenter presenter;
    ClearEditText codeEdit;
    /**
     * Bound to the looper of the constructing thread; it only carries the delayed event in
     * onVerifyDone.
     */
    Handler handler = new Handler();

    public static DevSecCodeFragment newInstance() {
        DevSecCodeFragment fragment = new DevSecCodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The presenter exists only after initData, and onClick uses it without a null check.
        presenter = new PasswordValidatePresenter(this);
    }

    @Override
    protected void initViews(View parent) {
        nextButton = (TextView) parent.findViewById(R.id.next_btn);
        codeEdit = (ClearEditText) parent.findViewById(R.id.et_user_input);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onVerifyDone() {
        dismissLoading();
        // The 100 ms delay comes after the loading dialog is dismissed; the detached check stops
        // the event if the page has already left.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isPageDetached()) return;
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.EVENT_LOGIN_DONE));
            }
        }, 100);
    }

    @Override
    public void showSoftApGuide() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceIntroductionInfo deviceIntroductionInfo = null;
        if(deviceAddInfo != null) deviceIntroductionInfo = deviceAddInfo.getDevIntroductionInfo();
        // Any non-empty guide text, content image or title image picks the add-success page;
        // otherwise, including null add or introduction info, it shows bind success.
        if(deviceIntroductionInfo != null && (!TextUtils.isEmpty(deviceIntroductionInfo.getStrInfos().get("SoftAPModeUserGuideText"))
                || !TextUtils.isEmpty(deviceIntroductionInfo.getImageInfos().get("SoftAPModeUserGuideContent"))
                || !TextUtils.isEmpty(deviceIntroductionInfo.getImageInfos().get("SoftAPModeUserGuideTitle")))) {
            AddFlowNavigator.showAddSuccess(this);
        }else {
            AddFlowNavigator.showBindSuccess(this);
        }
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
        // Routes to the error-tip page with the fixed code 1002, as openForResult does with a
        // presenter-chosen code.
        AddFlowNavigator.showErrorTip(this, 1002);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            // validate takes no argument; the code is pulled through getCode.
            presenter.validate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dev_sec_code, container, false);
    }

    @Override
    public String getCode() {
        // The raw field text, untrimmed and possibly empty.
        return codeEdit.getText().toString();
    }

    @Override
    public void showSecCodeTip() {
        // Opens the device login page through AddFlowNavigator.showDevLogin.
        AddFlowNavigator.showDevLogin(this);
    }
}
