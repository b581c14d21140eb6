/*
 * Collects a device serial and safety code typed by hand and starts adding the device through a
 * ManualInputPresenter. Both input boxes share one text callback that filters characters and
 * enables the next button only while the presenter accepts both values. On click, if a network is
 * available, submitInput checks again, records a summary of the entry, and asks the presenter to
 * add either an IoT device or a regular one. The presenter then drives the page through the
 * ManualInputView callbacks, and the time spent on the page is reported when the view is
 * destroyed.
 */
package com.mm.android.deviceaddmodule.p_inputsn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.ManualInputPresenter;
import com.mm.android.deviceaddmodule.contract.ManualInputView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.presenter.ManualInputPresenterImpl;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.iot.IotAddModuleHelper;
import com.mm.android.deviceaddmodule.views.AddBoxTipDialog;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.scan.result.SnInfo;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class ManualInputFragment extends BaseDevAddFragment implements ManualInputView, View.OnClickListener, ClearEditText.TextChangeCallback {


    private ClearEditText snEditText;
    private ClearEditText scEditText;
    private TextView nextButton;
    private TextView tipInfo2;
    private TextView tipInfo3;

    /**
     * Set at construction and reset in onViewCreated, so the reported duration runs from the
     * latest view creation.
     */
    public long startTime = System.currentTimeMillis();

    ManualInputPresenter presenter;

    /**
     * Builds a compact summary for recordSnInfo, adding the SC part only when a safety code
     * exists. For example, serial ABC, type X and code 1234 give {SN:ABC,DT:X,SC:1234}; with no
     * code the result is {SN:ABC,DT:X}.
     */
    private String toSnInfoString(SnInfo snInfo) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("SN:" + snInfo.getSn());
        buffer.append(",DT:" + snInfo.getDeviceType());
        if (!TextUtils.isEmpty(snInfo.getSafetyCode())) {
            buffer.append(",SC:" + snInfo.getSafetyCode());
        }
        buffer.append("}");
        return buffer.toString();
    }

    private void submitInput() {
        // The serial is trimmed and upper-cased, but the safety code is only trimmed, so its case
        // is kept.
        String sn = snEditText.getText().toString().trim().toUpperCase();
        String sc = scEditText.getText().toString().trim();
        if (presenter.isSnInvalid(sn)) {
            return;
        }
        if (presenter.isScInvalid(sc)) {
            return;
        }
        // A 7-character safety code is turned away with a toast even when isScInvalid accepts it.
        if (sc.length() == 7) {
            showToast(R.string.add_device_input_corrent_sc_tip);
            return;
        }
        DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        SnInfo snInfo = presenter.createSnInfo(sn, sc);
        // The model name is copied from the shared add info before the summary is recorded.
        snInfo.setModelName(addInfo.getModelName());
        DeviceAddHelper.recordSnInfo(toSnInfoString(snInfo));
        // IoT adds first store the code and serial in the shared add info and name the product by
        // its id; other adds pass the serial and the model name. Both pass null as the last
        // argument.
        if (addInfo.isIotDevAdd()) {
            addInfo.setSc(sc);
            addInfo.setDeviceSn(sn);
            presenter.addIotDevice(addInfo.getProductId(), sn, null);
        } else {
            presenter.addDevice(sn, addInfo.getModelName(), null);
        }
    }

    public static ManualInputFragment newInstance() {
        ManualInputFragment fragment = new ManualInputFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startQrScanner() {
        AddFlowNavigator.showErrorTip(this, 1001);
    }

    @Override
    protected void initData() {
        presenter = new ManualInputPresenterImpl(this);
    }

    @Override
    protected void initView(View view) {
        snEditText = (ClearEditText) view.findViewById(R.id.et_user_input);
        snEditText.setTextChangeListener(this);
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        tipInfo2 = (TextView) view.findViewById(R.id.tip_info2);
        tipInfo3 = (TextView) view.findViewById(R.id.tip_info3);

        tipInfo2.setVisibility(View.GONE);
        tipInfo3.setText(R.string.add_device_no_input_safety_code_tip);

        scEditText = (ClearEditText) view.findViewById(R.id.et_input_sc);
        // Both boxes use this fragment as their callback, so the text callbacks below must handle
        // either box.
        scEditText.setTextChangeListener(this);
    }

    @Override
    public void onDeviceAdded() {
        hideLoading();
        // Hides the loading indicator. After 100 ms it posts EVENT_DEVICE_ADDED on the default
        // EventBus, but only if isAdding() returns false at that moment.
        nextButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdding())
                    EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.EVENT_DEVICE_ADDED));
            }
        }, 100);
    }

    @Override
    public void startIotAdd() {
        DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        IotAddModuleHelper.startUpFromFragment(addInfo, this);
    }

    @Override
    public void goBack() {
        AddFlowNavigator.showDevLogin(this);
    }

    @Override
    public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        // Works on whichever box fired, through the editText argument. Replaced text is written
        // back with the cursor at the end, which fires this callback again.
        String sn = StringUtils2.filterCodeChars(s.toString());
        if (!sn.equals(s.toString())) {
            editText.setText(sn);
            editText.setSelection(sn.length());
        }
    }

    @Override
    public void afterTextChanged(EditText editText, Editable s) {
        // Recomputed from the raw texts after a change in either box: the button is enabled only
        // when the presenter accepts both the serial and the safety code.
        nextButton.setEnabled(!presenter.isSnInvalid(snEditText.getText().toString()) && !presenter.isScInvalid(scEditText.getText().toString()));
    }

    @Override
    public void checkAddBoxTip() {
        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());
        // When the show_add_box_tip preference is false, the box tip dialog is shown and the page
        // moves on once it is dismissed; otherwise it moves on at once. Both paths end in
        // finishPage.
        if (!helper.getBoolean("show_add_box_tip")) {
            AddBoxTipDialog dialog = new AddBoxTipDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishPage();
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), AddBoxTipDialog.class.getName());
        } else {
            finishPage();
        }
    }

    @Override
    public void navigateToDeviceInfo(boolean iot, boolean isNvr, String model, String sn) {
        AddFlowNavigator.showTipShowModel(this, iot, model, sn, false);
    }

    @Override
    public void goToQrScanner() {
        AddFlowNavigator.showErrorTip(this, 1001);
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        if (R.id.next_btn == ids) {
            // Without a network, a timeout toast is shown and nothing is submitted.
            if (NetworkUtils.isNetworkAvailable()) {
                submitInput();
            } else {
                showToast(R.string.mobile_common_bec_common_timeout);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_input, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Reports the milliseconds since startTime as a string before the base class tears down
        // the view; 42000 ms on the page gives "42000".
        DeviceAddHelper.reportPageEvent(true, "codeInput", "", "deviceBind", String.valueOf(System.currentTimeMillis() - startTime));
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the serial in the shared add info each time the page resumes, so a serial set by
        // an earlier step is not carried into this page.
        DeviceAddManager.getInstance().getDeviceAddInfo().setDeviceSn("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void finishPage() {
        AddFlowNavigator.showCloudConnect(this);
    }

    @Override
    public void showPrevious() {
        AddFlowNavigator.showImeiInput(this);
    }
}
