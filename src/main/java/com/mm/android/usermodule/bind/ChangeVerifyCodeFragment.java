/*
 * Screen for entering a verification code. After bindViews finds the views and sets the back
 * button, the caller wires a click listener and text watchers on the code field, starts its
 * countdown, reads the entered code and toggles the submit button. Error and tip texts are shown
 * through showError, setValidCodeTip and setTipVisible. Reading, counting down and clearing the
 * code all happen inside ValidEditTextView, and this class only forwards to it.
 */
package com.mm.android.usermodule.bind;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.fragment.BaseFragment2;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class ChangeVerifyCodeFragment extends BaseFragment2 {

    private CommonTitle titleBar;
    private TextView validCodeTip;
    private ValidEditTextView validCodeEdit;
    private TextView submitButton;
    private TextView tip;
    private TextView errorTip;
    private TextView changeVerificationType;

    @Override
    public void bindViews() {
        super.bindViews();
        titleBar = findView(R.id.common_title);
        validCodeTip = findView(R.id.valide_code_tip);
        validCodeEdit = findView(R.id.et_valid_code);
        submitButton = findView(R.id.submit_button);
        tip = findView(R.id.tip);
        errorTip = findView(R.id.error_tip);
        changeVerificationType = findView(R.id.change_verification_type);

        titleBar.setTitleButtons(R.drawable.user_module_title_back, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_2_fragment;
    }

    public String getValidCode() {
        return this.validCodeEdit.getValidCode();
    }

    public void showError(String text) {
        // Makes the error line visible and sets its text. No method in this class hides it again.
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(text);
    }

    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener listener) {
        validCodeEdit.setValidCodeOnclickListener(listener);
    }

    public void setValidCodeTip(String tip) {
        validCodeTip.setText(tip);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setSubmitText(int resId) {
        this.submitButton.setText(resId);
    }

    public void addValidCodeTextWatcher(TextWatcher textWatcher) {
        validCodeEdit.addTextWatcher(textWatcher);
    }

    public void setTitle(int resId) {
        titleBar.setTitleCenter(resId);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener onTitleClickListener) {
        titleBar.setOnTitleClickListener(onTitleClickListener);
    }

    public void setTipVisible(boolean visible) {
        tip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void startCountdown() {
        // The countdown lives in ValidEditTextView; this call only starts it.
        validCodeEdit.startCountdown();
    }

    public void clearValidCode() {
        validCodeEdit.clearValidCode();
    }
}
