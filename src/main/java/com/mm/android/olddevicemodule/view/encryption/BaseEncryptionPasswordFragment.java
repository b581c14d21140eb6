/*
 * Shared base for the pages that set a device's encryption password. It inflates a title bar and
 * two password fields, keeps Save disabled until both fields hold text, and on Save runs the local
 * rule checks before handing off to the subclass's onSaveClicked. onCreateView wires the title
 * bar, then the inputs, then reads the device serial and access token from the arguments.
 * Subclasses read those values back through the getters and may replace the token with
 * setAccessToken once they obtain one.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.mobilecommon.utils.PasswordRules;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseFragment;

public abstract class BaseEncryptionPasswordFragment extends DeviceBaseFragment implements CommonTitle.OnTitleClickListener {
    private CommonTitle titleBar;
    private ClearPasswordEditText passwordInput;
    private ClearPasswordEditText passwordConfirmInput;

    /**
     * Defaults to empty so the serial comparison in checkPasswordRule has a non-null value when
     * the arguments carry no "devSN".
     */
    private String deviceSN = "";
    /**
     * Stays null unless the arguments supply it or a subclass calls setAccessToken;
     * EncryptionUpdatePwdFragment treats an empty token as a cue to verify the device first.
     */
    private String accessToken;

    /**
     * Hooks for subclasses: the title string shown in the bar, the cancel action, and the save
     * action, which runs only after checkPasswordRule passes.
     */
    public abstract int getTitleResId();
    public abstract void onCancelClicked();
    public abstract void onSaveClicked();

    private void initTitleBar(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.setButtons(R.drawable.mobile_common_title_back, R.drawable.pwd_save_selector, getTitleResId());
        titleBar.setOnTitleClickListener(this);
        // Save starts disabled; inputWatcher re-enables it once both fields are non-empty.
        titleBar.setSaveEnabled(false, 2);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args.containsKey("devSN")) {
            deviceSN = args.getString("devSN");
        }

        if (args.containsKey("COMMON_ACCESSTOKEN")) {
            accessToken = args.getString("COMMON_ACCESSTOKEN");
        }
    }

    private void initPasswordInputs(View view) {
        // The class is negated over letters, digits and the listed symbols, so the pattern matches
        // runs of any other characters; both fields hand it to RegexInputFilter.
        String invalidChars = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        RegexInputFilter passwordInputFilter = new RegexInputFilter(invalidChars);
        // Each field accepts at most 32 characters.
        InputFilter lengthFilter = new InputFilter.LengthFilter(32);

        passwordInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw);
        passwordInput.setCopyAble(false);
        passwordInput.setFilters(new InputFilter[] {passwordInputFilter, lengthFilter});
        passwordInput.setTextChangeListener(inputWatcher);
        passwordInput.requestFocus();

        passwordConfirmInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw_again);
        passwordConfirmInput.setCopyAble(false);
        // The confirm field gets its own filter instances but the same pattern and limit.
        passwordConfirmInput.setFilters(new InputFilter[]{new RegexInputFilter(invalidChars), new InputFilter.LengthFilter(32)});
        passwordConfirmInput.setTextChangeListener(inputWatcher);
    }

    /**
     * Shared by both fields, so an edit to either one recomputes Save's state from both.
     */
    private ClearEditText.TextChangeCallback inputWatcher = new ClearEditText.TextChangeCallback() {
        @Override
        public void onTextChanged(EditText editText, CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(EditText editText, CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(EditText editText, Editable editable) {
            titleBar.setSaveEnabled(hasBothInputs(), 2);
        }
    };

    /**
     * Uses the raw text, while getPassword trims it. A field holding only spaces therefore enables
     * Save, yet getPassword returns an empty string for PasswordRules to judge.
     */
    private boolean hasBothInputs() {
        return !TextUtils.isEmpty(passwordInput.getText().toString())
                && !TextUtils.isEmpty(passwordConfirmInput.getText().toString());
    }

    /**
     * Maps PasswordRules codes to one toast each; any code not listed falls to default and counts
     * as valid. The serial check runs afterwards in every case. A password of "ABC123" on device
     * "ABC123" is rejected even when the rules pass, and a rule failure plus a serial match shows
     * two toasts.
     */
    private boolean checkPasswordRule() {
        String pass = getPassword();
        String passConfirm = getPasswordConfirm();
        boolean valid = true;
        switch (PasswordRules.check(pass, passConfirm, getActivity())) {
            // length or character rule not met
            case 59999:
            case 60002:
            case 60003:
                showToast(R.string.device_modify_password_rule_length);
                valid = false;
                break;
            // confirmation does not match
            case 60001:
                showToast(R.string.mobile_common_pwd_not_match);
                valid = false;
                break;
            // password too weak
            case 60005:
                showToast(R.string.mobile_common_password_too_simple);
                valid = false;
                break;
            default:
                break;
        }
        if (pass.equals(getDeviceSN())) {
            showToast(R.string.device_modify_password_rule_no_sn);
            return false;
        }
        return valid;
    }

    private void submitPassword() {
        if (checkPasswordRule()) {
            onSaveClicked();
        }
    }

    /**
     * Click type 0 routes to cancel and 2 to submit; any other type is ignored.
     */
    @Override
    public void onTitleClick(int clickType) {
        switch (clickType) {
            case 0:
                onCancelClicked();
                break;
            case 2:
                submitPassword();
                break;
            default:
                break;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPasswordConfirm() {
        return passwordConfirmInput.getText().toString().trim();
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    /**
     * Returns the value it just stored.
     */
    public String setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return accessToken;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_device_encryption_password, container, false);
        initTitleBar(view);
        initPasswordInputs(view);
        // Arguments are read after the views are wired; nothing in the input setup depends on
        // them.
        readArguments();
        return view;
    }
}
