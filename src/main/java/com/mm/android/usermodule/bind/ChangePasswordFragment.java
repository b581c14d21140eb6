/*
 * Screen for entering a new password. bindViews looks up the views and sets the back button, so it
 * must run before any other public method, since each one uses a view field it sets. After that,
 * the owning controller reads the trimmed password and its two checks, and installs the input
 * filters, a text watcher, the title text, the title click handler and the submit button's enabled
 * state.
 */
package com.mm.android.usermodule.bind;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.fragment.BaseFragment2;

public class ChangePasswordFragment extends BaseFragment2 {

    private CommonTitle titleBar;
    private ClearPasswordEditText passwordEdit;
    private TextView submitButton;

    @Override
    public void bindViews() {
        super.bindViews();
        titleBar = findView(R.id.common_title);
        passwordEdit = findView(R.id.user_bind_password);
        submitButton = findView(R.id.submit_button);

        titleBar.setTitleButtons(R.drawable.user_module_title_back, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_password_step_3_fragment;
    }

    public boolean isPasswordLengthValid() {
        String password = getPassword();
        // Length is counted after trimming. For example "  abc12345 " becomes "abc12345", which
        // has 8 characters and passes, while 7 characters fail.
        return password.length() >= 8;
    }

    public boolean hasPassword() {
        return getPassword().trim().length() > 0;
    }

    public String getPassword() {
        return this.passwordEdit.getText().toString().trim();
    }

    public void setPasswordFilters() {
        // Replaces any earlier filters with two: the common regex filter and a cap of 32 typed
        // characters. Together with isPasswordLengthValid, this gives the 8 to 32 range.
        passwordEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setPasswordTextWatcher(TextWatcher textWatcher) {
        passwordEdit.setTextWathcher(textWatcher);
    }

    public void setTitle(int resId) {
        titleBar.setTitleCenter(resId);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener onTitleClickListener) {
        titleBar.setOnTitleClickListener(onTitleClickListener);
    }
}
