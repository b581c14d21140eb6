/*
 * Collects a new device password and hands it to an InitPresenter for the device passed in as a
 * serialized DEVICE_NET_INFO_EX. initData builds the presenter and gives it the device before
 * starting it. initView wires the password box and the next button, and a text watcher filters the
 * password and enables the button by length. The presenter then moves the flow on through
 * finishPage, goNextStep and returnToPrevious.
 */
package com.mm.android.deviceaddmodule.p_init;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.InitPresenter;
import com.mm.android.deviceaddmodule.contract.InitView;
import com.mm.android.deviceaddmodule.presenter.InitPresenterImpl;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class InitFragment extends BaseDevAddFragment implements InitView, View.OnClickListener {

    /**
     * The key is shared by newInstance and initData, and both must use the same key or initData
     * reads null.
     */
    static String DEVICE_PARAM_KEY = "device_param";

    private TextView nextButton;
    private ClearPasswordEditText pwdEditText;

    InitPresenter presenter;
    long startTime;

    public static InitFragment newInstance(DEVICE_NET_INFO_EX deviceInfo) {
        InitFragment fragment = new InitFragment();
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_PARAM_KEY, deviceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The presenter is created before the arguments are read, so init still runs when there
        // are none; only setDeviceInfo and start are skipped then. newInstance always sets
        // arguments.
        presenter = new InitPresenterImpl(this);
        if (getArguments() != null) {
            DEVICE_NET_INFO_EX netInfo = (DEVICE_NET_INFO_EX) getArguments().getSerializable(DEVICE_PARAM_KEY);
            presenter.setDeviceInfo(netInfo);
            presenter.start();
        }
        presenter.init();
    }

    @Override
    protected void initView(View view) {
        setBackVisible(false);
        pwdEditText = view.findViewById(R.id.et_pwd_new);
        pwdEditText.setPasswordVisible(false);
        nextButton = view.findViewById(R.id.tv_init);
        // Both fields are assigned before the watcher is attached because the watcher uses them.
        // The button starts disabled and only the watcher enables it.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        pwdEditText.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void finishPage() {
        AddFlowNavigator.showCloudConnect(this);
    }

    @Override
    public void goNextStep() {
        AddFlowNavigator.showErrorTip(this, 5002);
    }

    @Override
    public void returnToPrevious() {
        AddFlowNavigator.showDevWifiListDefault(this);
    }

    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When filtering removed characters, the box is rewritten with the filtered text and
            // the cursor is put at the end. setText fires this watcher again with the new text.
            String pwd = StringUtils2.filterPasswordChars(s.toString());
            if (!pwd.equals(s.toString())) {
                pwdEditText.setText(pwd);
                pwdEditText.setSelection(pwd.length());
            }
            // The length is counted on the filtered text: a 7-character entry keeps the button
            // disabled and an 8-character one enables it.
            nextButton.setEnabled(pwd.length() >= 8);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public String getPassword() {
        // Reads the box's current text, which the watcher keeps filtered.
        return pwdEditText.getText().toString();
    }

    @Override
    public int getVoicePromptResId() {
        return R.raw.voiceprompt_lc_device_psw;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_init) {
            // An enabled button is not enough: the presenter's isPasswordValid must also pass, or
            // the click does nothing.
            if (presenter.isPasswordValid())
                presenter.submitPassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_init, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter that initData created.
        presenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the shared title to MORE mode each time the view is created.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        startTime = System.currentTimeMillis();
    }
}
