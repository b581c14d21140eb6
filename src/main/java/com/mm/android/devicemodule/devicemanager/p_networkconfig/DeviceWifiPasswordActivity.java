/*
 * Asks for the password of one chosen Wi-Fi network and hands the connection to the presenter. The
 * presenter parses the launching intent in initData and supplies what initContentView shows: the
 * SSID, any saved password, the remember flag and 5G support. Every text change passes through
 * PasswordFormatter. The done button hides the keyboard, then 100 ms later saves and connects. The
 * presenter reads the input back through getPassword and isRememberPassword, and onWifiConnected
 * closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.DeviceWifiPasswordPresenterImpl;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.NameView;
import com.mm.android.devicemodule.devicemanager.constract.WifiInfoView;
import com.mm.android.devicemodule.devicemanager.helper.PasswordFormatter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

public class DeviceWifiPasswordActivity<T extends NameView> extends BaseManagerFragmentActivity<T> implements WifiInfoView,
        CommonSettingTitle.OnSettingTitleClickListener, View.OnClickListener {

    protected TextView wifiSsidText;
    protected TextView doneButton;
    protected ClearPasswordEditText passwordEdit;
    /**
     * A TextView used as a checkbox; its selected state is the remember-password choice read by
     * isRememberPassword.
     */
    private TextView pwdCheckBox;
    private TextView tip5gText;

    @Override
    public void onSettingTitleClick(int id) {
        switch (id) {
            case 0:
                break;
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_wifi_password);
    }

    @Override
    public boolean isRememberPassword() {
        return pwdCheckBox.isSelected();
    }

    /**
     * true hides the tip as INVISIBLE, keeping its space; false shows it. initContentView passes
     * the presenter's 5G support, so the tip appears only when 5G is not supported.
     */
    public void setTip5gVisible(boolean visible) {

        if (visible) {

            tip5gText.setVisibility(View.INVISIBLE);
        } else {

            tip5gText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createPresenter() {
        presenter = (T) new DeviceWifiPasswordPresenterImpl<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        wifiSsidText = findViewById(R.id.device_wifi_ssid);
        doneButton = findViewById(R.id.device_wifi_password_done_btn);
        passwordEdit = findViewById(R.id.device_wifi_password);
        tip5gText = findViewById(R.id.tv_5g_tip);

        tip5gText.setOnClickListener(this);

        wifiSsidText.setText(presenter.getSsid());
        doneButton.setOnClickListener(this);
        // The watcher is attached before the saved password is filled in, so the prefilled text is
        // also formatted and enables the done button.
        passwordEdit.addTextChangedListener(textWatcher);
        pwdCheckBox = findViewById(R.id.wifi_pwd_check);
        pwdCheckBox.setOnClickListener(this);
        // A saved password is prefilled with the cursor at its end, and the checkbox state comes
        // from hasSavedPassword separately from the text.
        String text = presenter.getSavedPassword();
        boolean checked = presenter.hasSavedPassword();
        if (!TextUtils.isEmpty(text)) {
            passwordEdit.setText(text);
            passwordEdit.setSelection(text.length());
        }
        pwdCheckBox.setSelected(checked);

        setTip5gVisible(presenter.isSupport5g());

    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detach while rewriting the text so the change does not re-enter this callback
            passwordEdit.removeTextChangedListener(textWatcher);
            String newStr = s.toString();
            String formatted = PasswordFormatter.format(newStr);
            // The field is rewritten only when formatting changed the text, which moves the caret
            // to the end; unchanged input keeps the user's caret position.
            if (!formatted.equals(newStr)) {
                passwordEdit.setText(formatted);
                passwordEdit.setSelection(formatted.length());
            }
            // Any change enables the button, including one that leaves the field empty.
            doneButton.setEnabled(true);
            passwordEdit.addTextChangedListener(textWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_wifi_password_done_btn) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

            // Saving and connecting wait 100 ms after the keyboard is asked to hide. savePassword
            // runs before connectWifi, so the remember choice is stored first.
            passwordEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.savePassword();
                    presenter.connectWifi();
                }
            }, 100);

        } else if (id == R.id.wifi_pwd_check) {
            // Toggles the checkbox. Unchecking also calls presenter.savePassword(), while checking does
            // not.
            v.setSelected(!v.isSelected());
            if (!v.isSelected()) {
                presenter.savePassword();
            }
        } else if (id == R.id.tv_5g_tip) {

            // Opens ErrorTipActivity with type 1, which that screen shows with the wifiexplain
            // image and both tip lines.
            Intent intent = new Intent(this, ErrorTipActivity.class);
            intent.putExtra(ErrorTipActivity.EXTRA_ERROR_PARAMS, 1);
            startActivity(intent);
        }
    }

    @Override
    public void onWifiConnected(CurWifiInfo wifi) {
        finish();
    }

    @Override
    protected View createContentView() {
        // Title id 1 closes the screen through onSettingTitleClick.
        CommonSettingTitle title = findViewById(R.id.device_wifi_password_title);
        title.setTitleRes(R.string.mobile_common_network_config);
        title.setOnTitleClickListener(this);
        return title;
    }
}
