/*
 * Lets the user type a device IMEI and keeps the next button disabled until the entry is 15 to 17
 * characters long. Typed text is filtered on each change. On click the text is trimmed,
 * upper-cased and checked again, then stored in the shared DeviceAddInfo and confirmed through
 * DeviceAddHelper, and the flow moves to the NB tip page.
 */
package com.mm.android.deviceaddmodule.p_inputsn;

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
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;

/**
 * 仅需要用户输入imei码
 */
public class IMEIInputFragment extends BaseDevAddFragment implements
        View.OnClickListener, ClearEditText.TextChangeCallback {

    private ClearEditText imeiEditText;
    private TextView nextButton;

    private void finishAddPage() {
        AddFlowNavigator.showTipNb(this);
    }

    private void submitImei() {
        // The trimmed, upper-cased value is what gets checked and stored, so surrounding spaces or
        // lower case in the box never reach DeviceAddInfo.
        String sn = imeiEditText.getText().toString().trim().toUpperCase();
        if (isInvalidImei(sn)) {
            return;
        }
        DeviceAddManager.getInstance().getDeviceAddInfo().setImeiCode(sn);
        DeviceAddHelper.confirmImei();
        finishAddPage();

    }

    private boolean isInvalidImei(String sn) {
        // Valid lengths are 15, 16 or 17 characters; empty, 14 or 18 characters fail.
        return TextUtils.isEmpty(sn) || sn.length() < 15 || sn.length() > 17;
    }

    public static IMEIInputFragment newInstance() {
        IMEIInputFragment fragment = new IMEIInputFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        imeiEditText = (ClearEditText) view.findViewById(R.id.et_user_input);
        imeiEditText.setTextChangeListener(this);
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees a valid length.
        nextButton.setEnabled(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        // When filtering changed the text, it is written back with the cursor at the end, and
        // setText fires this callback again with the filtered text.
        String sn = StringUtils2.filterCodeChars(s.toString());
        if (!sn.equals(s.toString())) {
            editText.setText(sn);
            editText.setSelection(sn.length());
        }
    }

    @Override
    public void afterTextChanged(EditText editText, Editable s) {
        // Checks the box's raw text without the trim and upper-casing that submitImei applies,
        // which is why submitImei checks again.
        nextButton.setEnabled(!this.isInvalidImei(imeiEditText.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        if (R.id.next_btn == ids) {
            submitImei();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imei_input, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }
}
