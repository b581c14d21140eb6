/*
 * Three password fields share one watcher, which enables the done button only when all of them
 * hold non-blank text. Clicking done checks that the new and confirm fields match and that
 * StringUtils2 accepts the new password. It then shows a progress dialog and passes the old and
 * new passwords to the user provider. The provider's MessageHandler hides the dialog and then
 * either finishes the screen or shows the error.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.R;

/**
 * Changes the password of the logged-in account: the current password, the new one twice.
 */
public class UpdatePasswordActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    private ClearPasswordEditText oldPasswordEdit;
    private ClearPasswordEditText newPasswordEdit;
    private ClearPasswordEditText confirmPasswordEdit;
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_modify_password);
        CommonTitle title = findViewById(R.id.title);
        title.initView(R.drawable.user_module_title_back, 0, R.string.common_modify_password);
        title.setOnTitleClickListener(this);
        oldPasswordEdit = findViewById(R.id.user_module_modify_passwd_old_et);
        newPasswordEdit = findViewById(R.id.user_module_modify_passwd_new_et);
        confirmPasswordEdit = findViewById(R.id.user_module_confrim_passwd_new_et);
        doneButton = findViewById(R.id.user_module_modify_passwd_done_btn);
        // One filter array is shared by all three fields: the regex filter, then LengthFilter(32),
        // which stops input at 32 characters.
        InputFilter[] filters = {new RegexInputFilter("[\\u4e00-\\u9fa5]"), new InputFilter.LengthFilter(32)};
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Compares trimmed text, so a field holding only spaces counts as empty and keeps
                // the button disabled.
                doneButton.setEnabled(text(oldPasswordEdit).length() > 0 && text(newPasswordEdit).length() > 0
                        && text(confirmPasswordEdit).length() > 0);
            }
        };
        for (ClearPasswordEditText edit : new ClearPasswordEditText[]{oldPasswordEdit, newPasswordEdit, confirmPasswordEdit}) {
            edit.setFilters(filters);
            edit.addTextChangedListener(watcher);
        }
        // The watcher runs only after a text change, so this sets the initial state for the
        // still-empty fields.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
    }

    private static String text(ClearPasswordEditText edit) {
        // Trims, so passwords are compared and sent without leading or trailing spaces: " abc "
        // becomes "abc".
        return edit.getText().toString().trim();
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.user_module_modify_passwd_done_btn) {
            return;
        }
        String newPassword = text(newPasswordEdit);
        // Checked before strength, so a mismatch shows only the mismatch toast even when the new
        // password is also weak.
        if (!newPassword.equals(text(confirmPasswordEdit))) {
            showToast(R.string.mobile_common_pwd_not_match);
            return;
        }
        if (!StringUtils2.isPasswordValid(newPassword)) {
            showToast(R.string.choose_stronger_password_tip);
            return;
        }
        // The dialog is hidden again inside the handler once the provider answers.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().changePassword(text(oldPasswordEdit), newPassword, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The answer can arrive after the user has left the screen; returning then avoids
                // toasts and finish on an activity that is already closing.
                if (isFinishing()) {
                    return;
                }
                hideProgressDialog();
                // A what of 1 means success: a toast, then finish(). Any other answer shows a
                // message only when obj is a BusinessException; otherwise only the dialog closes.
                if (msg.what == 1) {
                    showToast(R.string.user_password_changed);
                    finish();
                } else if (msg.obj instanceof BusinessException) {
                    showToast(ErrorMessageUtil2.getErrorMessage((BusinessException) msg.obj, UpdatePasswordActivity.this));
                }
            }
        });
    }
}
