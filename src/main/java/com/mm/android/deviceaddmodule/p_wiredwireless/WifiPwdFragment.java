/*
 * Collects the network name and password for the device, filling in the name from the phone's
 * current connection. initView fills the fields, and the next button checks the name and hands
 * both values to DeviceAddHelper. goNextStep, which a subclass may override, then moves to the
 * sound tip page.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.utils.WifiUtil;

/** The Wi-Fi the device is to join: the phone's network, with the password the user types. */
public class WifiPwdFragment extends BaseDevAddFragment implements View.OnClickListener {
    /**
     * These fields are protected, so a subclass can read the typed values.
     */
    protected EditText ssidEdit;
    protected EditText pwdEdit;

    public static WifiPwdFragment newInstance() {
        WifiPwdFragment fragment = new WifiPwdFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_wifi_pwd, container, false);
    }

    @Override
    protected void initView(View view) {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        ssidEdit = view.findViewById(R.id.et_ssid);
        pwdEdit = view.findViewById(R.id.et_wifi_pwd);
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        WifiInfo wifi = new WifiUtil(getActivity()).getCurrentWifi();
        // With no current connection, or an empty name, the field stays empty for the user to type
        // into.
        if (wifi != null && !TextUtils.isEmpty(wifi.getSSID())) {
            // Android returns a UTF-8 SSID wrapped in double quotes, so "\"Home\"" becomes Home.
            // Every quote character is removed, including any inside the name.
            ssidEdit.setText(wifi.getSSID().replace("\"", ""));
        }
    }

    @Override
    public void onClick(View v) {
        // A blank or spaces-only name makes the click do nothing. The password is not checked and
        // may be empty.
        if (TextUtils.isEmpty(ssidEdit.getText().toString().trim())) {
            return;
        }
        // The name is trimmed, but the password is saved exactly as typed, since leading or
        // trailing spaces can be part of it.
        DeviceAddHelper.setWifiInfo(ssidEdit.getText().toString().trim(), pwdEdit.getText().toString());
        goNextStep();
    }

    protected void goNextStep() {
        AddFlowNavigator.showTipSound(this);
    }
}
