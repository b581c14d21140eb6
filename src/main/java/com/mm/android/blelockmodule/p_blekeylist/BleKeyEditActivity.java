/*
 * Adds or edits one lock key (password, card, fingerprint or face, chosen by an intent code) and
 * lets the user delete it. The BleKeyInfo read from the intent is the shared state: the name
 * field, the shortcut names, the valid-days dialog, the daily use-time picker and the weekday
 * selector all write into it. BleKeyEditPresenter is built with this screen, which exposes that
 * object through getKeyInfo, and it is called for add, update, delete and save-on-exit. keyType
 * picks the mode: 0 is add and any other value is edit. The mode decides the title, whether the
 * delete icon shows, which submit call runs and whether defaults are applied. The submit button
 * starts disabled and is enabled or disabled from the trimmed name after each name, valid-time,
 * use-time or weekday change.
 */
package com.mm.android.blelockmodule.p_blekeylist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.BleKeyEditView;
import com.mm.android.blelockmodule.impl.BleKeyEditPresenter;
import com.mm.android.blelockmodule.utils.BleCryptoUtils;
import com.mm.android.blelockmodule.view.widget.PeriodView;
import com.mm.android.blelockmodule.view.widget.ValidTimeSelectDialog;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LengthInputFilter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.PeriodSelectDialog;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

import java.util.Calendar;
import java.util.List;

public class BleKeyEditActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements
        CommonTitle.OnTitleClickListener, View.OnClickListener, BleKeyEditView {
    protected TextView titleNameText;
    protected TextView useTimeText;
    protected TextView validTimeText;

    protected PeriodView periodDayView;
    protected LinearLayout validTimeContainer;
    protected LinearLayout periodDayContainer;
    protected LinearLayout useTimeContainer;
    protected LinearLayout nameContainer;
    protected ClearEditText nameEditText;
    protected LinearLayout timeSettingContainer;
    protected TextView submitButton;

    private BleKeyEditPresenter keyPresenter;
    private BleKeyInfo keyInfo;

    /**
     * Set when the locale's language code ends with "vi". It drops the character filter on the
     * name and is passed to periodDayView.applyLayout.
     */
    boolean isVietnamese;
    /**
     * Key kind from the intent. In the title and delete-message switches, 1 is password, 2 is
     * card, 3 is fingerprint and 5 is face. A value of 0 makes initData close the screen. It is
     * also stored as the key's auth type and passed to saveOnExit.
     */
    private int keySettingType = 0;
    private LockBean lockBean;
    protected LinearLayout moreOptionsContainer;
    protected TextView moreOptionsText;
    /**
     * 0 means add mode and any other value means edit mode. Only the value 1 pre-fills the name
     * field.
     */
    private int keyType = 0;
    /**
     * String resources for the four shortcut name buttons, in the order tvShortcutName1 to
     * tvShortcutName4.
     */
    static final Integer[] recommendNameIds = new Integer[]{
            R.string.device_manager_key_name_recommend_father,
            R.string.device_manager_key_name_recommend_mother,
            R.string.device_manager_key_name_recommend_children,
            R.string.device_manager_key_name_recommend_nanny
    };


    @Override
    public void onTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {

            handleBack();
        } else if (id == CommonTitle.ID_RIGHT) {

            showDeleteDialog();
        }
    }

    private void handleBack() {

        // The screen asks before leaving in add mode, or whenever the submit button is enabled. In
        // edit mode with an empty name it closes at once.
        if (submitButton.isEnabled() || keyType == 0) {
            showExitDialog();
        } else {
            finish();
        }
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both int extras default to 0 when they are absent.
        keySettingType = intent.getIntExtra("intent_lock_key_setting_type",0);
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
        keyInfo = (BleKeyInfo) intent.getSerializableExtra("intent_lock_key_info");
        keyType = intent.getIntExtra("intent_lock_key_type",0);
        // The auth type and user type 1 are set on the key object here, before any later step
        // reads it.
        keyInfo.setAuthType(keySettingType);
        keyInfo.setUserType(1);
        // A setting type of 0 or a missing key info closes the screen.
        if (keySettingType == 0) {
            finish();
        }
        if (keyInfo == null) {
            finish();
        }

    }

    @Override
    public void onUseTimeChanged(String useTime) {
        useTimeText.setText(useTime);
        // The use time does not affect validity, but the button state is computed again anyway.
        submitButton.setEnabled(isInputValid());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ble_key_edit);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The presenter is kept in keyPresenter, not in the base class's presenter field. It
        // receives the same intent that initData reads.
        keyPresenter = new BleKeyEditPresenter(this);
        keyPresenter.initIntent(getIntent());
    }

    @Override
    public BleKeyInfo getKeyInfo() {
        return keyInfo;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        String language = getResources().getConfiguration().locale.getLanguage();
        // Matches any language code ending in "vi", for example "vi".
        if (!TextUtils.isEmpty(language) && language.endsWith("vi")) {
            isVietnamese = true;
        }
        LogUtils.log("BleKeyEditActivity - isLangVi: " + isVietnamese + " language: " + language);

        moreOptionsContainer = findViewById(R.id.key_edit_more_options_container);
        moreOptionsText = findViewById(R.id.key_edit_more_options_tv);

        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // Disabled until a name change or another listener finds a non-empty trimmed name.
        submitButton.setEnabled(false);
        findViewById(R.id.key_edit_more_options_btn).setOnClickListener(this);

        initNameInput();
        initTimeSettings();
    }

    @Override
    public void onSubmitSuccess() {
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            // The trimmed name is copied into keyInfo just before the presenter call, so typed
            // names reach the key only on submit. Shortcut names are copied when clicked.
            keyInfo.setUserName(nameEditText.getText().toString().trim());
            if (keyPresenter != null) {
                // keyType 0 adds a new key; any other value updates the existing one.
                if(keyType == 0){
                    keyPresenter.addKey();
                }else
                    keyPresenter.updateKey();
            }
        } else if (id == R.id.key_edit_more_options_btn) {
            // Toggles the extra options and swaps the label between "more" and "put away", marking
            // the label selected while the options are open.
            if (moreOptionsContainer.getVisibility() == View.VISIBLE) {
                moreOptionsContainer.setVisibility(View.GONE);
                moreOptionsText.setText(R.string.device_manager_key_more_options);
                moreOptionsText.setSelected(false);
            } else {
                moreOptionsContainer.setVisibility(View.VISIBLE);
                moreOptionsText.setText(R.string.device_manager_key_put_options);
                moreOptionsText.setSelected(true);
            }
        } else if (id == R.id.period_valid_time_container) {

            // Returns early when there is no presenter or when isFastClick reports a rapid repeat
            // tap.
            if (keyPresenter == null || ScreenUtils.isFastClick()) {
                return;
            }
            showValidTimeDialog(keyPresenter.getValidDays(),
                    new ValidTimeSelectDialog.ValidTimeSelectListener() {
                        @Override
                        public void onValidTimeSelected(int value, BaseDialogFragment dialog) {
                            // The value -1 means permanent; any other value is a number of days.
                            if (value == -1) {
                                validTimeText.setText(R.string.device_manager_key_valid_time_permanent);
                            } else {
                                validTimeText.setText(value + getResources().getString(R.string.device_manager_day));
                            }
                            submitButton.setEnabled(isInputValid());
                            // Fewer than 7 days hides the weekday row and sets the date and time
                            // flags, giving 4|8 = 12. Permanent sets day and time, giving 2|8 =
                            // 10. Seven or more days sets day, date and time, giving 2|4|8 = 14.
                            if (value < 7 && value != -1) {
                                periodDayContainer.setVisibility(View.GONE);
                                setUsePowerFlags(false, false, true, true);
                            } else {
                                periodDayContainer.setVisibility(View.VISIBLE);
                                if (value == -1) {
                                    setUsePowerFlags(false, true, false, true);
                                } else {
                                    setUsePowerFlags(false, true, true, true);
                                }
                            }
                            // Permanent stores 0 for both bounds. Otherwise both bounds are stored
                            // in seconds, taken from day-start milliseconds divided by 1000.
                            keyInfo.setStartTimeValid(value == -1 ? 0 : DateUtils.getDayStartMillis(System.currentTimeMillis()) / 1000);
                            keyInfo.setEndTimeValid(value == -1 ? 0 : DateUtils.getDayStartMillis(DateUtils.daysToMillis(value)) / 1000);
                        }
                    });

        } else if (id == R.id.period_use_time_container) {

            if (keyPresenter == null || ScreenUtils.isFastClick()) {
                return;
            }

            // The picker starts at 00:00 to 00:00 unless both stored times parse.
            int beginHour = 0;
            int beginMinute = 0;
            int endHour = 0;
            int endMinute = 0;
            // Both strings must parse before any field is read. Each later get parses the stored
            // string again.
            if (keyPresenter.parseStartTime(keyInfo.getDayStartTime()) != null&&
                keyPresenter.parseEndTime(keyInfo.getDayEndTime()) != null) {
                beginHour = keyPresenter.parseStartTime(keyInfo.getDayStartTime()).get(Calendar.HOUR_OF_DAY);
                beginMinute = keyPresenter.parseStartTime(keyInfo.getDayStartTime()).get(Calendar.MINUTE);
                endHour = keyPresenter.parseEndTime(keyInfo.getDayEndTime()).get(Calendar.HOUR_OF_DAY);
                endMinute = keyPresenter.parseEndTime(keyInfo.getDayEndTime()).get(Calendar.MINUTE);
            }
            showUseTimePicker(beginHour, beginMinute, endHour, endMinute,
                    new PeriodSelectDialog.PeriodSelectListener() {
                        @Override
                        public void onPeriodSelected(int beginHour, int beginMinute, int endHour, int endMin, BaseDialogFragment dialog) {
                            // For a range the presenter rejects, a toast is shown and the method
                            // returns before dismiss, so the dialog stays open for another try.
                            if (!keyPresenter.isValidTimeRange(beginHour, beginMinute, endHour, endMin)) {
                                showToast(R.string.device_manager_time_set_tenmin_error);
                                return;
                            }
                            // The presenter saves the range, and keyInfo stores both ends as
                            // strings built by BleCryptoUtils.formatTime. The dialog closes only
                            // after both are stored.
                            keyPresenter.saveTimeRange(beginHour, beginMinute, endHour, endMin);
                            keyInfo.setDayStartTime(BleCryptoUtils.formatTime(beginHour, beginMinute));
                            keyInfo.setDayEndTime(BleCryptoUtils.formatTime(endHour, endMin));
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void initNameInput() {
        nameContainer = findViewById(R.id.key_edit_name_container);
        nameEditText = findViewById(R.id.key_edit_name);
        // Only keyType 1 loads the existing name into the field.
        if (keyType == 1)
            nameEditText.setText(keyInfo.getUserName());

        // For Vietnamese only the 20-character limit applies. Other locales also use a
        // RegexInputFilter with a class over letters, digits, hyphen, a CJK range, underscore, @
        // and whitespace.
        if (isVietnamese) {
            nameEditText.setFilters(new InputFilter[]{new LengthInputFilter(20)});
        } else {
            nameEditText.setFilters(new InputFilter[]{
                    new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"),
                    new LengthInputFilter(20)
            });
        }
        // Every text change recomputes the submit button's state.
        nameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(isInputValid());
            }
        });

        TextView recommendName1 = findViewById(R.id.tvShortcutName1);
        TextView recommendName2 = findViewById(R.id.tvShortcutName2);
        TextView recommendName3 = findViewById(R.id.tvShortcutName3);
        TextView recommendName4 = findViewById(R.id.tvShortcutName4);

        // Each shortcut fills the field, moves the cursor to the end of the trimmed text and
        // copies the name into keyInfo at once. All four handlers differ only in the array index.
        recommendName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recommendName = getString(recommendNameIds[0]);
                nameEditText.setText(recommendName);
                nameEditText.setSelection(nameEditText.getText().toString().trim().length());
                keyInfo.setUserName(recommendName);
            }
        });
        recommendName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recommendName = getString(recommendNameIds[1]);
                nameEditText.setText(recommendName);
                nameEditText.setSelection(nameEditText.getText().toString().trim().length());
                keyInfo.setUserName(recommendName);
            }
        });
        recommendName3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recommendName = getString(recommendNameIds[2]);
                nameEditText.setText(recommendName);
                nameEditText.setSelection(nameEditText.getText().toString().trim().length());
                keyInfo.setUserName(recommendName);
            }
        });
        recommendName4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recommendName = getString(recommendNameIds[3]);
                nameEditText.setText(recommendName);
                nameEditText.setSelection(nameEditText.getText().toString().trim().length());
                keyInfo.setUserName(recommendName);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initTimeSettings() {
        timeSettingContainer = findViewById(R.id.key_edit_time_setting_container);
        validTimeText = findViewById(R.id.period_valid_time);
        validTimeContainer = findViewById(R.id.period_valid_time_container);
        periodDayContainer = findViewById(R.id.period_day_container);
        periodDayView = findViewById(R.id.period_day);
        useTimeText = findViewById(R.id.period_use_time);
        useTimeContainer = findViewById(R.id.period_use_time_container);
        validTimeContainer.setOnClickListener(this);
        useTimeContainer.setOnClickListener(this);

        periodDayView.applyLayout(isVietnamese, false);
        // A new key, or one still in its initial state, gets permanent validity (both bounds 0)
        // and the presenter's default use time. All seven days are set as mask 0x7f, bits 0 to 6,
        // and the flags are set to day plus time, which is 10.
        if (keyType == 0||keyInfo.isInitState()) {
            validTimeText.setText(R.string.device_manager_key_valid_time_permanent);
            keyInfo.setStartTimeValid(0);
            keyInfo.setEndTimeValid(0);
            useTimeText.setText(keyPresenter.getDefaultUseTime());
            keyInfo.setDayStartTime(keyPresenter.getDefaultStartTime());
            keyInfo.setDayEndTime(keyPresenter.getDefaultEndTime());
            periodDayView.clearSelected();
            keyInfo.setUseDayInfoValid(0x7f);
            setUsePowerFlags(false, true, false, true);
        } else {
            // For an existing key, 0 valid days shows permanent and keeps the stored bounds. Any
            // other count shows that number of days and rebuilds the bounds from today's day
            // start, with the end taken from daysToMillis of the count.
            long days = DateUtils.getValidDays(keyInfo.getStartTimeValid(),keyInfo.getEndTimeValid());
            if (days == 0) {
                validTimeText.setText(R.string.device_manager_key_valid_time_permanent);
            } else {
                validTimeText.setText(days +getResources().getString(R.string.device_manager_day));
                keyInfo.setStartTimeValid(DateUtils.getDayStartMillis(System.currentTimeMillis()) / 1000);
                keyInfo.setEndTimeValid(DateUtils.getDayStartMillis(DateUtils.daysToMillis((int)days)) / 1000);
            }
            // The weekday row is hidden when the key does not use a day restriction.
            if (!keyInfo.isUseDayValid()) {
                periodDayContainer.setVisibility(View.GONE);
            }
            // The stored day bitmask is turned back into weekday selections for the view.
            periodDayView.setSelectedPeriods(BleCryptoUtils.toPeriodList(keyInfo.getUseDayInfoValid()));
            // Shown as the two stored strings joined by a hyphen.
            useTimeText.setText(keyInfo.getDayStartTime() + "-" + keyInfo.getDayEndTime());
        }
        periodDayView.setLastItemCancelListener(new PeriodView.LastItemCancelListener() {
            @Override
            public boolean onLastItemCancel(PeriodView.Period cancelP) {
                // Deselecting the last remaining day shows a toast and the listener returns false.
                showToast(R.string.device_manager_key_date_not_empty);
                return false;
            }
        });
        periodDayView.setPeriodChangeListener(new PeriodView.PeriodChangeListener() {
            @Override
            public void onPeriodChanged(List<PeriodView.Period> selectedList) {
                // Day bitmask: bit 0 is Sunday, bits 1 to 6 are Monday to Saturday
                int value = 0;
                // Each selected day ORs in its bit, so Monday, Wednesday and Friday give
                // 0x02|0x08|0x20 = 0x2A, which is 42.
                for (PeriodView.Period period : selectedList) {
                    switch (period) {
                        case SUN:
                            value |= 0x01;
                            break;
                        case MON:
                            value |= 0x02;
                            break;
                        case TUE:
                            value |= 0x04;
                            break;
                        case WED:
                            value |= 0x08;
                            break;
                        case THU:
                            value |= 0x10;
                            break;
                        case FRI:
                            value |= 0x20;
                            break;
                        case SAT:
                            value |= 0x40;
                            break;
                    }
                }
                // The new mask replaces the stored one completely.
                keyInfo.setUseDayInfoValid(value);
                submitButton.setEnabled(isInputValid());
            }
        });
    }




    private void setUsePowerFlags(boolean useCount, boolean useDay, boolean useDate, boolean useTime) {
        // Bit layout: use count is 1, day is 2, date is 4 and time is 8. The same four booleans
        // are also stored one by one, so both forms agree. For example, (false, true, false, true)
        // gives 2|8 = 10.
        int powerInfo = (useCount ? 1 : 0)
                | (useDay ? 2 : 0)
                | (useDate ? 4 : 0)
                | (useTime ? 8 : 0);
        keyInfo.setUseCountValid(useCount);
        keyInfo.setUseDayValid(useDay);
        keyInfo.setUseDateValid(useDate);
        keyInfo.setUseTimeValid(useTime);
        keyInfo.setUsePowerInfo(powerInfo);
    }

    private LCAlertDialog exitDialog;

    private void showExitDialog() {
        // Any visible earlier exit dialog is closed first, so only one is shown at a time.
        dismissExitDialog();
        exitDialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        // The exit button passes the setting type to saveOnExit. The dialog does
                        // not finish the activity itself.
                        keyPresenter.saveOnExit(keySettingType);
                    }
                }).setLeftButtonRes(R.string.common_cancel, null).create();
        exitDialog.show(getSupportFragmentManager(), "");
    }

    private void showDeleteDialog() {
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.common_tips)
                .setMessageRes(getDeleteSureMessageRes())
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        if (keyPresenter != null) {
                            // Confirm asks the presenter to delete the key. On success,
                            // onDeleteSuccess closes the screen.
                            keyPresenter.deleteKey(2);
                        }
                    }
                }).create().show(getSupportFragmentManager(), null);
    }

    private int getDeleteSureMessageRes() {
       // Maps the setting type to its delete warning; any unlisted code gets the generic key
       // message.
       int type = keySettingType;
        switch (type) {
            case 1:
                return R.string.ble_lock_manager_key_delete_password_sure_message;
            case 2:
                return R.string.ble_lock_manager_key_delete_card_sure_message;
            case 3:
                return R.string.ble_lock_manager_key_delete_finger_sure_message;
            case 5:
                return R.string.ble_lock_manager_key_delete_face_sure_message;
            default:
                return R.string.device_manager_key_delete_sure_message;
        }
    }

    private void showUseTimePicker(int beginHour, int beginMinute, int endHour, int endMinute,
                                   PeriodSelectDialog.PeriodSelectListener listener) {
        PeriodSelectDialog selectTimeDialog = new PeriodSelectDialog();
        selectTimeDialog.setListener(listener);

        // The starting hours and minutes and the dialog title are passed under fixed Bundle keys.
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", beginHour);
        bundle.putInt("BEGIN_MINUTE", beginMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        bundle.putString("commonSelectDialogTitle", getResources().getString(R.string.device_manager_key_use_time_period));
        selectTimeDialog.setArguments(bundle);
        selectTimeDialog.show(getSupportFragmentManager(), "K2CTimeSelectDialog");
    }

    private boolean isInputValid() {
        return !isNameEmpty();
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(nameEditText.getText().toString().trim());
    }

    private void showValidTimeDialog(int validDay, ValidTimeSelectDialog.ValidTimeSelectListener listener) {
        ValidTimeSelectDialog selectDialog = new ValidTimeSelectDialog();
        selectDialog.setListener(listener);
        Bundle bundle = new Bundle();
        // The current valid-day count is passed under the key VALIDE_TIME.
        bundle.putInt("VALIDE_TIME", validDay);
        selectDialog.setArguments(bundle);
        selectDialog.show(getSupportFragmentManager(), "PeriodSelectDialog");
    }

    private void dismissExitDialog() {
        // Only a visible dialog is closed. dismissAllowingStateLoss avoids the exception a plain
        // dismiss throws after the activity state is saved.
        if (exitDialog != null && exitDialog.isVisible()) {
            exitDialog.dismissAllowingStateLoss();
            exitDialog = null;
        }
    }

    private CommonTitle titleBar;
    @Override
    protected View createTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleNameText = (TextView) findViewById(R.id.title_name);

        // The setting type picks the add or edit title and the header text. Unlisted types leave
        // both unset.
        switch (keySettingType) {
            case 1:
                titleBar.setTitleContent(R.drawable.mobile_common_title_back, R.drawable.ble_image_nav_deleteall, keyType == 0 ? R.string.ble_lock_key_add_password : R.string.ble_lock_key_edit_password);
                titleNameText.setText(R.string.ble_lock_manager_key_type_password_name);
                break;
            case 2:
                titleBar.setTitleContent(R.drawable.mobile_common_title_back, R.drawable.ble_image_nav_deleteall, keyType == 0 ? R.string.ble_lock_key_add_card : R.string.ble_lock_key_edit_card);
                titleNameText.setText(R.string.ble_lock_manager_key_type_card_name);
                break;
            case 3:
                titleBar.setTitleContent(R.drawable.mobile_common_title_back, R.drawable.ble_image_nav_deleteall, keyType == 0 ? R.string.ble_lock_key_add_fingerprint : R.string.ble_lock_key_edit_fingerprint);
                titleNameText.setText(R.string.ble_lock_manager_key_type_fingerprint_name);
                break;
            case 5:
                titleBar.setTitleContent(R.drawable.mobile_common_title_back, R.drawable.ble_image_nav_deleteall,  keyType == 0 ? R.string.ble_lock_key_add_face : R.string.ble_lock_key_edit_face);
                titleNameText.setText(R.string.ble_lock_manager_key_type_face_name);
                break;
            default:
                break;
        }

        // Overrides the right icon set above: none in add mode and the delete icon in edit mode.
        // So the delete dialog can only be reached while editing.
        titleBar.setTitleRight(keyType==0?0:R.drawable.ble_image_nav_deleteall);
        titleBar.setOnTitleClickListener(this);
        return (View) titleBar;
    }
}
