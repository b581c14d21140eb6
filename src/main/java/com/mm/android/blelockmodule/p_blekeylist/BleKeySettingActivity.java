/*
 * Adds a new lock key whose type comes from the launch intent: 1 password, 2 card, 3 fingerprint,
 * 5 face. initData reads the type and the lock, and createTitleBar, initContentView and loadData
 * all pick their branch from that type, so they depend on it being set first. For passwords, two
 * fields of 6 to 12 characters enable the next button, and a tap passes both texts to
 * BleKeySettingPresenter. Card, fingerprint and face setup start in loadData. When
 * onUserNumberSelected is called, it either saves an admin fingerprint at once or passes a new key
 * to BleKeyEditActivity and closes. Leaving goes through presenter.onExit, and when the next
 * button is enabled a confirmation dialog is shown first.
 */
package com.mm.android.blelockmodule.p_blekeylist;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.BleKeySettingView;
import com.mm.android.blelockmodule.impl.BleKeySettingPresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

/**
 *
 * @sketch 创建密码、录入指纹、录入门卡的页面
 *
 */

public class BleKeySettingActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, View.OnClickListener, BleKeySettingView {

    /**
     * Zero means the extra was missing. Only 1, 2, 3 and 5 have branches, so any other value
     * leaves the title text and the type layouts unset.
     */
    private int keySettingType = 0;

    private CommonTitle title;
    private ClearPasswordEditText newPasswordEdit;
    private ClearPasswordEditText confirmPasswordEdit;
    private TextView nextButton;

    private LinearLayout passwordLayout;
    private LinearLayout cardLayout;
    private LinearLayout fingerprintLayout;
    private LinearLayout faceLayout;

    private BleKeySettingPresenter presenter;

    private LockBean lockBean;
    private BleKeyInfo keyInfo;
    /**
     * Keeps the last number passed to onUserNumberSelected.
     */
    private int userNumber = 0;

    private LCAlertDialog dialog;

    @Override
    public void initData() {
        Intent intent = getIntent();
        keySettingType = intent.getIntExtra("intent_lock_key_setting_type", 0);
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
        // finish only schedules closing, so the method continues and the presenter is still built,
        // with type 0.
        if(keySettingType == 0){
            finish();
        }
        presenter = new BleKeySettingPresenter(this, lockBean, keySettingType);
    }

    @Override
    protected void loadData() {
        // A fresh key object for each load; onUserNumberSelected fills it in later.
        keyInfo = new BleKeyInfo();
        // Password (1) has no start step here, because its setup begins when the next button is
        // tapped.
        switch (keySettingType){
            // card
            case 2:
                presenter.initCardKey();
                break;
            // fingerprint
            case 3:
                presenter.initFingerKey();
                break;
            // face
            case 5:
                presenter.initFaceKey();
                break;
        }
    }

    @Override
    protected View createTitleBar() {
        title = (CommonTitle) findViewById(R.id.title);
        switch (keySettingType){
            case 1:
                title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_key_password_setting);
                break;
            case 2:
                title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_key_add_card);
                break;
            case 3:
                title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_key_add_fingerprint);
                break;
            case 5:
                title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_key_add_face);
                break;
        }
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_key_setting);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        passwordLayout = (LinearLayout) findViewById(R.id.key_password_setting_ll);
        cardLayout = (LinearLayout) findViewById(R.id.key_card_setting_ll);
        fingerprintLayout = (LinearLayout) findViewById(R.id.key_fingerprint_setting_ll);
        faceLayout = (LinearLayout) findViewById(R.id.key_face_setting_ll);
        // Only the section for the current type is made visible; the others keep the visibility
        // the layout file gives them.
        switch (keySettingType){
            case 1:
                passwordLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                cardLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                fingerprintLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                faceLayout.setVisibility(View.VISIBLE);
                break;
        }
        newPasswordEdit = (ClearPasswordEditText) findViewById(R.id.manager_password_new_et);
        confirmPasswordEdit = (ClearPasswordEditText) findViewById(R.id.manager_password_new_again_et);
        nextButton = (TextView) findViewById(R.id.next_button);

        nextButton.setOnClickListener(this);

        newPasswordEdit.setCopyAble(false);
        confirmPasswordEdit.setCopyAble(false);

        // LengthFilter caps each field at 12 characters, and the watchers below require at least
        // 6, so passwords of 6 to 12 characters are accepted.
        newPasswordEdit.setFilters(new InputFilter[] {new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(12)});

        confirmPasswordEdit.setFilters(new InputFilter[] {new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(12)});

        newPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Each watcher checks its own new text s together with the other field's current
                // text. For example, 6 characters here and 5 in the confirm field keeps the button
                // disabled.
                nextButton.setEnabled(s.length() >=6 && confirmPasswordEdit.getText().toString().length()>=6);
            }
        });
        confirmPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                nextButton.setEnabled(s.length() >=6 && newPasswordEdit.getText().toString().length()>=6);
            }
        });
    }

    private void showExitDialog() {
        // Any dialog already showing is dismissed first, so at most one is open.
        dismissDialog();
        dialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isChecked) {
                        // Confirming exit passes the type to the presenter. The cancel button has
                        // no listener and only closes the dialog.
                        presenter.onExit(keySettingType);
                    }
                }).setLeftButtonRes(R.string.common_cancel, null).create();
        dialog.show(getSupportFragmentManager(), "");
    }

    private void dismissDialog() {
        // Only a visible dialog is dismissed and cleared. dismissAllowingStateLoss lets this run
        // even after the activity state has been saved.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An enabled next button means both fields hold at least 6 characters, so the user is
        // warned about unsaved input before leaving.
        if (nextButton.isEnabled()) {
            showExitDialog();
        } else {
            presenter.onExit(keySettingType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            // Both texts are trimmed and passed on; the presenter handles matching and submission.
            presenter.submitPassword(newPasswordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim());
        }

    }

    @Override
    public void onCommonTitleClick(int viewId) {
        switch (viewId){
            // back button
            case CommonTitle.ID_LEFT:
                // Follows the same exit rule as onBackPressed.
                if (nextButton.isEnabled()) {
                    showExitDialog();
                } else {
                    presenter.onExit(keySettingType);
                }
                break;
        }
    }

    @Override
    public void onUserNumberSelected(int number){
        userNumber = number;
        keyInfo.setUserNumber(number);
        // user number 0 while adding a fingerprint is saved directly as the admin fingerprint
        if(number ==0 && keySettingType == 3){
            keyInfo.setAuthType(3);
            keyInfo.setUserName(getString(R.string.ble_lock_admin_finger));
            keyInfo.setDayEndTime("23:59");
            keyInfo.setDayStartTime("00:00");
            keyInfo.setUseCountValid(false);
            keyInfo.setUseDateValid(false);
            keyInfo.setUseDayValid(true);
            keyInfo.setUseTimeValid(true);
            keyInfo.setStartTimeValid(0L);
            keyInfo.setUseDayInfoValid(0x7F);
            keyInfo.setUsePowerInfo(10);
            keyInfo.setUsedCount(0);
            keyInfo.setUserNumber(number);
            keyInfo.setUserType(1);
            keyInfo.setWorkabilityCount(0);

            presenter.saveKeyInfo(keyInfo);
        }else{
            // Any other number goes to the editor with key type 0, marking a new key. This screen
            // then finishes, so backing out of the editor does not return here.
            Intent intent = new Intent(this, BleKeyEditActivity.class);
            intent.putExtra("intent_lock_bean", lockBean);
            intent.putExtra("intent_lock_key_setting_type", keySettingType);
            intent.putExtra("intent_lock_key_info", keyInfo);
            intent.putExtra("intent_lock_key_type", 0);
            startActivity(intent);
            finish();
        }
    }
}
