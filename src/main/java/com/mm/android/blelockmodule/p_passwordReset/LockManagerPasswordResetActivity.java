/*
 * Collects a new numeric lock password twice and hands both entries to a PasswordResetPresenter
 * built from the LockBean in the launch intent. Two text watchers keep the next button enabled
 * only while both fields hold at least six characters. That enabled state also serves as the
 * unsaved-input signal: the back key and the title's back button show a confirm-exit dialog when
 * it is on, and otherwise ask the presenter to leave the page.
 */
package com.mm.android.blelockmodule.p_passwordReset;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.LockManagerView;
import com.mm.android.blelockmodule.impl.PasswordResetPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class LockManagerPasswordResetActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, View.OnClickListener, LockManagerView {
    private TextView nextButton;
    private ClearPasswordEditText newPasswordEt;
    private ClearPasswordEditText confirmPasswordEt;
    private LockBean lockBean;
    private PasswordResetPresenter presenter;
    private CommonTitle title;
    /**
     * At most one exit dialog is kept here, because dismissDialog clears it before a new one is
     * built.
     */
    private LCAlertDialog dialog;

    private void dismissDialog() {
        // Only a visible dialog is dismissed and its reference dropped; a dialog that is not
        // visible is left untouched.
        if(dialog!=null && dialog.isVisible()){
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    private void showExitDialog() {
        dismissDialog();
        dialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        // Exit defers to the presenter instead of calling finish directly; the
                        // left cancel button has no listener and only closes the dialog.
                        presenter.exitPage();
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();
        dialog.show(getSupportFragmentManager(),"");
    }

    @Override
    public void onTitleClick(int type) {
        // Only the left title button is handled; other ids are ignored.
        if(type == CommonTitle.ID_LEFT){
            if(nextButton.isEnabled()){
                showExitDialog();
            }else {
                presenter.exitPage();
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_lock_manager_password);
    }

    @Override
    protected void initParam() {

    }

    @Override
    public void initData() {
        // The lock comes from the intent extra intent_lock_bean; if it is absent, the presenter is
        // built with null.
        lockBean = (LockBean) getIntent().getSerializableExtra("intent_lock_bean");
        presenter = new PasswordResetPresenter(this, lockBean);
    }

    @Override
    public void onRequestFinish() {
        // Finishing is skipped while the base activity reports that it is busy.
        if(!isBusy()){
            finish();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        newPasswordEt = findViewById(R.id.manager_password_new_et);
        confirmPasswordEt = findViewById(R.id.manager_password_new_again_et);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        newPasswordEt.setCopyAble(false);
        confirmPasswordEt.setCopyAble(false);
        // Each field gets a RegexInputFilter with the non-digit pattern and a 12-character cap, so
        // with the six-character minimum below the accepted length is 6 to 12.
        newPasswordEt.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"),new InputFilter.LengthFilter(12)});
        confirmPasswordEt.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"),new InputFilter.LengthFilter(12)});

        newPasswordEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Each watcher checks its own new text plus the other field's current text. For
                // example, new field 123456 with confirm 12345 keeps the button off until a sixth
                // character is typed into confirm.
                nextButton.setEnabled((s.length()>=6) && ((confirmPasswordEt.getText().toString().length()>=6)));
            }
        });
        confirmPasswordEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                nextButton.setEnabled((s.length()>=6) && ((newPasswordEt.getText().toString().length()>=6)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title's back button: an enabled next button means both fields are
        // filled, so leaving needs confirmation.
        if(nextButton.isEnabled()){
            showExitDialog();
        }else {
            presenter.exitPage();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.next_button){
            // Both entries are trimmed and passed on; this activity does not compare them itself
            // and leaves that to the presenter.
            presenter.resetPassword(newPasswordEt.getText().toString().trim(), confirmPasswordEt.getText().toString().trim());
        }
    }

    @Override
    protected View createTitleBar() {
        title = findViewById(R.id.title);
        // Back icon on the left, 0 for no right icon, and the reset title; clicks come back to
        // onTitleClick.
        title.setTitleBar(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_manager_password_reset_title);
        title.setOnTitleClickListener(this);
        return title;
    }
}
