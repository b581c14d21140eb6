/*
 * Changes a device password using old, new and confirm fields. createContentView builds the title
 * bar with its save button (position 2) disabled. Text watchers on the new and confirm fields
 * enable save once both hold at least eight characters. Saving hides the keyboard and, 100 ms
 * later, passes the three trimmed values to PasswordPresenterImpl, which calls onPasswordModified
 * on success. While save is enabled, both the system back key and the title back button show an
 * exit dialog before leaving.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceLoginView;
import com.mm.android.devicemodule.devicemanager.constract.PasswordView;
import com.mm.android.devicemodule.presenter.PasswordPresenterImpl;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

/**
 * 修改设备密码页
 */
public class ModifyDevicePasswordActivity<T extends DeviceLoginView> extends BaseManagerActivity<T> implements PasswordView, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;
    protected ClearPasswordEditText oldPasswordEt;
    protected ClearPasswordEditText newPasswordEt;
    protected ClearPasswordEditText confirmPasswordEt;
    private TextView forgetPwdTip;
    private LCAlertDialog exitDialog;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_modify_device_password);
    }

    @Override
    protected void initData() {
        // The presenter reads the launching intent here; this screen reads no extras itself.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void initPresenter() {
        presenter = (T) new PasswordPresenterImpl<>(this);
    }

    @Override
    public void onPasswordModified() {
        // When shouldStayOpen returns true, the page stays open after a successful change.
        if (!shouldStayOpen()) {
            finish();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        initPasswordViews();
    }

    private void initPasswordViews() {
        forgetPwdTip = (TextView) findViewById(R.id.forget_pwd_tip);
        forgetPwdTip.setVisibility(presenter.isShowForgetPwdTip() ? View.VISIBLE : View.GONE);
        oldPasswordEt = (ClearPasswordEditText) findViewById(R.id.modify_password_old_et);
        newPasswordEt = (ClearPasswordEditText) findViewById(R.id.modify_password_new_et);
        confirmPasswordEt = (ClearPasswordEditText) findViewById(R.id.modify_password_new_again);
        // Copying is turned off on all three fields.
        oldPasswordEt.setCopyAble(false);
        newPasswordEt.setCopyAble(false);
        confirmPasswordEt.setCopyAble(false);

        // All three fields share the same regex filter and a 32-character cap.
        String regex = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        oldPasswordEt.setFilters(new InputFilter[]{new RegexInputFilter(regex), new InputFilter.LengthFilter(32)});
        newPasswordEt.setFilters(new InputFilter[]{new RegexInputFilter(regex), new InputFilter.LengthFilter(32)});
        confirmPasswordEt.setFilters(new InputFilter[]{new RegexInputFilter(regex), new InputFilter.LengthFilter(32)});
        newPasswordEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Save is enabled only when both the new and confirm fields hold 8 or more
                // characters, so 8 and 3 characters leave it disabled. The old password's length
                // is not part of this check.
                boolean enable = s.length() >= 8
                        && confirmPasswordEt.getText().toString().length() >= 8;
                titleBar.setTitleEnabled(enable, 2);
            }
        });

        confirmPasswordEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                boolean enable = s.length() >= 8
                        && newPasswordEt.getText().toString().length() >= 8;
                titleBar.setTitleEnabled(enable, 2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An enabled save button stands for unsaved input: with fewer than 8 characters in either
        // new field, the page closes without asking.
        if (titleBar.isTitleEnabled(2)) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back,
                R.drawable.selector_common_title_save,
                R.string.device_manager_device_password);
        titleBar.setOnTitleClickListener(this);
        // Starts disabled, so an empty form cannot be saved and back closes at once.
        titleBar.setTitleEnabled(false, 2);
        return titleBar;
    }

    @Override
    public void onTitleClick(int clickPosition) {
        // 0：左侧返回按钮，2：右侧保存按钮
        switch (clickPosition) {
            case 0:
                if (titleBar.isTitleEnabled(2)) {
                   showExitDialog();
                } else {
                    finish();
                }

                break;
            case 2:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null && manager.isActive()) {
                    manager.hideSoftInputFromWindow(newPasswordEt.getWindowToken(),
                            0);
                }
                // The presenter call runs 100 ms later on the UI thread, after the keyboard hide
                // request. Values are trimmed after the length check, so "abcdefg " enables save
                // with 8 characters but sends 7.
                newPasswordEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.modifyPassword(oldPasswordEt.getText().toString().trim(),
                                newPasswordEt.getText().toString().trim(),
                                confirmPasswordEt.getText().toString().trim());
                    }
                }, 100);
                break;
        }
    }

    private void showExitDialog() {
        // Any visible earlier dialog is dismissed first, so repeated back presses show one dialog;
        // its exit button finishes the page.
        dismissExitDialog();
        exitDialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isCheck) {
                        finish();
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();

        exitDialog.show(getSupportFragmentManager(), "");
    }

    private void dismissExitDialog() {
        // Only a visible dialog is dismissed and cleared; a dialog that is not visible keeps its
        // reference.
        if (null != exitDialog && exitDialog.isVisible()) {
            exitDialog.dismissAllowingStateLoss();
            exitDialog = null;
        }
    }
}
