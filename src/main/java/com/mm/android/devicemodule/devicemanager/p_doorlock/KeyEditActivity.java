/*
 * Shows and edits one door-lock key. The activity passes its launching intent to a
 * KeyEditPresenter and asks it to load the key 100 ms after the views are bound. It fills the
 * name, validity, use-period and hijack-alarm fields from the loaded SecretKeyInfo in
 * showSecretKey, and exposes their current values through the KeyPeriodView getters. User edits
 * call presenter.setModified(true), which decides whether leaving first asks to save. Save and
 * delete go through the presenter. finishWithKey returns the key and a delete flag to the caller
 * as the activity result.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.KeyEditPresenter;
import com.mm.android.devicemodule.devicemanager.adapter.RecommendNameAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.CalendarView;
import com.mm.android.devicemodule.devicemanager.constract.KeyPeriodView;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.utils.MaxLengthFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

import java.util.Calendar;
import java.util.List;

/**
 * Edit screen for one door-lock key. The presenter lives in presenter, and the views
 * below are bound by the init*Views methods.
 */
public class KeyEditActivity<T extends CalendarView> extends BaseManagerFragmentActivity<T> implements KeyPeriodView,
        CommonTitle.OnTitleClickListener, View.OnClickListener {
    /**
     * Wraps the name field, recommendation grid and the other editable groups below; setEditable
     * enables or disables these containers as a whole.
     */
    protected LinearLayout nameContainer;
    protected ClearEditText nameEdit;
    protected GridView recommendGrid;
    protected TextView useTimeText;
    protected LinearLayout validTimeContainer;
    protected TextView validTimeText;
    protected LinearLayout useTimeContainer;
    protected LinearLayout periodDayContainer;
    protected PeriodView periodView;
    protected TextView submitButton;
    /**
     * The selected state of this button is the hijack-alarm flag itself: canSubmit,
     * updateAlarmViews and isKeyValid all read it, and no separate boolean is kept.
     */
    protected ImageButton switchButton;
    protected LinearLayout phoneContainer;
    protected ClearEditText phoneEdit;
    protected TextView alarmTip;
    protected LinearLayout addressContainer;
    protected ClearEditText addressEdit;
    protected LinearLayout switchContainer;
    protected CommonTitle title;
    /**
     * Hidden and shown by the more-options button in onClick, which also swaps the label between
     * the "more" and "put away" strings.
     */
    protected LinearLayout moreOptionsContainer;
    protected TextView moreOptionsText;
    /**
     * Visible only while the hijack alarm is off; updateAlarmViews hides it whenever the switch is
     * selected.
     */
    protected LinearLayout timeSettingContainer;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_key_edit);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initData() {
        // The presenter reads the extras that KeyListActivity.onChildClick puts in, the channel
        // under "DHCHANNEL_INFO" and the key under "DEV_KEYS_KEY_INFO".
        presenter.dispatchIntentData(this.getIntent());
    }

    @Override
    public void createPresenter() {
        // The unchecked cast lets the generic base class hold the presenter as T; the presenter
        // gets this activity as its view.
        presenter = (T) new KeyEditPresenter<>(this);
    }

    @Override
    protected View createContentView() {
        title = (CommonTitle) findViewById(R.id.key_edit_title);
        // Left side gets the back icon and right side none; setEditable later puts the delete icon
        // on the right when editing is allowed.
        title.initView(R.drawable.mobile_common_title_back,
                0, R.string.device_manager_key_edit);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        moreOptionsContainer = (LinearLayout) findViewById(R.id.key_edit_more_options_container);
        moreOptionsText = (TextView) findViewById(R.id.key_edit_more_options_tv);
        submitButton = (TextView) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // Submit starts disabled and is re-enabled only through canSubmit, from the name and phone
        // watchers, the alarm toggle and showSecretKey.
        submitButton.setEnabled(false);
        findViewById(R.id.key_edit_more_options_btn).setOnClickListener(this);
        // Name, time and alarm views are all bound here, before the delayed load below, so
        // showSecretKey never meets an unbound field.
        initNameViews();
        initTimeViews();
        initAlarmViews();
        // A single refresh runs 100 ms after setup. It is skipped when isActivityDestroyed() returns true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed()) {
                    presenter.loadSecretKey();
                }
            }
        }, 100);
    }

    private boolean isNameEmpty() {
        // Trimming means a name made only of spaces counts as empty and keeps submit disabled.
        return TextUtils.isEmpty(nameEdit.getText().toString().trim());
    }

    private boolean isPhoneEmpty() {
        return TextUtils.isEmpty(phoneEdit.getText().toString().trim());
    }

    // With the hijack alarm on, a phone number is required besides the name
    private boolean canSubmit() {
        // For example, alarm on with name "Mother" and an empty phone gives false; alarm off with
        // the same name gives true whatever the phone holds.
        return switchButton.isSelected() ? !(isNameEmpty() || isPhoneEmpty()) : !isNameEmpty();
    }

    private void initNameViews() {
        nameContainer = (LinearLayout) findViewById(R.id.key_edit_name_container);
        nameEdit = (ClearEditText) findViewById(R.id.key_edit_name);
        recommendGrid = (GridView) findViewById(R.id.key_edit_name_recommend_grid);
        int[] recommendedNames = {
                R.string.device_manager_key_name_recommend_father, R.string.device_manager_key_name_recommend_mother,
                R.string.device_manager_key_name_recommend_children, R.string.device_manager_key_name_recommend_nanny
        };
        // The adapter gets string resource ids, not strings; the click handler maps a grid
        // position back to its id through getNameResIds.
        final RecommendNameAdapter adapter = new RecommendNameAdapter(this, recommendedNames);
        recommendGrid.setAdapter(adapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a recommendation counts as an edit even when the watchers are not yet
                // attached, so leaving will still ask to save.
                presenter.setModified(true);
                String name = getString(adapter.getNameResIds()[position]);
                nameEdit.setText(name);
                // Puts the cursor at the end of the text; the trimmed length is used, which stays
                // within the text length.
                nameEdit.setSelection(nameEdit.getText().toString().trim().length());
            }
        });
        // The pattern is a negated class: it matches any character other than ASCII letters,
        // digits, hyphen, CJK ideographs, underscore, @ and whitespace. It is combined with a
        // 20-character MaxLengthFilter.
        InputFilter nameFilter = new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]");
        nameEdit.setFilters(new InputFilter[]{nameFilter, new MaxLengthFilter(20)});
    }

    private void initTimeViews() {
        timeSettingContainer = (LinearLayout) findViewById(R.id.key_edit_time_setting_container);
        validTimeText = (TextView) findViewById(R.id.period_valid_time);
        validTimeContainer = (LinearLayout) findViewById(R.id.period_valid_time_container);
        periodDayContainer = (LinearLayout) findViewById(R.id.period_day_container);
        periodView = (PeriodView) findViewById(R.id.period_day);
        useTimeText = (TextView) findViewById(R.id.period_use_time);
        useTimeContainer = (LinearLayout) findViewById(R.id.period_use_time_container);
        validTimeContainer.setOnClickListener(this);
        useTimeContainer.setOnClickListener(this);
        // Runs when the last selected day would be cancelled: it shows the "date not empty" toast
        // and returns false to PeriodView.
        periodView.setLastItemCancelListener(new PeriodView.PeriodLastItemCancelListener() {
            @Override
            public boolean onLastItemCancel(PeriodView.Period period) {
                showToast(R.string.device_manager_key_date_not_empty);
                return false;
            }
        });
    }

    private void initAlarmViews() {
        switchButton = (ImageButton) findViewById(R.id.hijack_alarm_switch_btn);
        alarmTip = (TextView) findViewById(R.id.hijack_alarm_tip);
        phoneEdit = (ClearEditText) findViewById(R.id.hijack_alarm_phone);
        phoneContainer = (LinearLayout) findViewById(R.id.hijack_alarm_phone_container);
        addressEdit = (ClearEditText) findViewById(R.id.hijack_alarm_address);
        addressContainer = (LinearLayout) findViewById(R.id.hijack_alarm_address_container);
        switchContainer = (LinearLayout) findViewById(R.id.hijack_alarm_switch_container);
        switchButton.setOnClickListener(this);
        // The switch stays unclickable until setEditable(true). It starts selected, so the phone
        // is required for submit until showSecretKey applies the loaded alarm state.
        switchButton.setClickable(false);
        switchButton.setSelected(true);
        // "[^0-9]" matches any non-digit, and the framework LengthFilter caps the number at 20
        // characters.
        phoneEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(20)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        addressEdit.setFilters(new InputFilter[]{new MaxLengthFilter(120)});
    }

    @Override
    public void hideSwitch() {
        // The null check covers a call that arrives before initAlarmViews has bound the container.
        if (null != switchContainer) {
            switchContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishWithKey(boolean deleted, DevKeyInfo keyInfo) {
        // Reuses the launching intent as the result, so its original extras travel back along with
        // the two added below.
        final Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEV_KEYS_KEY_INFO", keyInfo);
        // Here deleted is the boolean parameter, stored as the delete flag. The finish() call below
        // is the Activity method.
        bundle.putBoolean("DEV_KEYS_IS_DELETE", deleted);
        intent.putExtras(bundle);
        // KeyListActivity applies this only for RESULT_OK on request code 211, passing the key and
        // flag to its presenter's updateKeyInfo.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * "No" discards the edits and closes. "Yes" calls saveSecretKey on the presenter, the same as the
     * submit button.
     */
    private void showSaveDialog() {
        // "No" closes without saving. "Yes" does not close here; closing is left to whatever
        // follows saveSecretKey.
        new LCAlertDialog.Builder(this).setTitle(R.string.device_manager_key_save_sure_message).
                setCancelButton(R.string.device_manager_no, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean check) {
                        closeActivity();
                    }
                }).setConfirmButton(R.string.device_manager_yes, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean check) {
                // The null check stops the confirm click from failing if the presenter is gone.
                if (null != presenter) {
                    presenter.saveSecretKey();
                }
            }
        }).create().show(getSupportFragmentManager(), null);
    }

    /**
     * Only a confirmed delete calls deleteKey() on the presenter. Cancel just dismisses.
     */
    private void showDeleteDialog() {
        new LCAlertDialog.Builder(this)
                .setTitle(R.string.common_delete)
                .setMessage(R.string.device_manager_key_delete_sure_message)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean check) {
                        if (null != presenter) {
                            presenter.deleteKey();
                        }
                    }
                }).create()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onTitleClick(int type) {
        // Type 0 is the back icon and type 2 the right-side delete icon that setEditable shows;
        // other types are ignored.
        switch (type) {
            case 0:
                // The save prompt appears only when shouldConfirmSave holds, which is the same
                // rule onBackPressed uses.
                if (shouldConfirmSave()) {
                    showSaveDialog();
                } else {
                    closeActivity();
                }
                break;
            case 2:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Passes the current effect time in days (or -1) to the dialog under the "VALIDE_TIME"
     * argument key.
     */
    private void showValidTimeDialog(int count, ValidTimeSelectDialog.TimeSelectListener listener) {
        ValidTimeSelectDialog dialog = new ValidTimeSelectDialog();
        dialog.setSelectListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("VALIDE_TIME", count);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "PeriodSelectDialog");
    }

    /**
     * The dialog gets the current start and end hour and minute as arguments, plus the
     * use-time-period title string.
     */
    private void showPeriodSelectDialog(int bHour, int bMin, int eHour, int eMin, PeriodSelectDialog.PeriodSelectListener listener) {
        PeriodSelectDialog dialog = new PeriodSelectDialog();
        dialog.setPeriodSelectListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", bHour);
        bundle.putInt("BEGIN_MINUTE", bMin);
        bundle.putInt("END_HOUR", eHour);
        bundle.putInt("END_MINUTE", eMin);
        bundle.putString("commonSelectDialogTitle", getResources().getString(R.string.device_manager_key_use_time_period));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "K5TimeSelectDialog");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit_button) {
            if (null != presenter) {
                presenter.saveSecretKey();
            }
        } else if (id == R.id.key_edit_more_options_btn) {
            // Each press flips the container between GONE and VISIBLE, and the label's selected
            // state follows it.
            if (moreOptionsContainer.getVisibility() == View.VISIBLE) {
                moreOptionsContainer.setVisibility(View.GONE);
                moreOptionsText.setText(R.string.device_manager_key_more_options);
                moreOptionsText.setSelected(false);
            } else {
                moreOptionsContainer.setVisibility(View.VISIBLE);
                moreOptionsText.setText(R.string.device_manager_key_put_options);
                moreOptionsText.setSelected(true);
            }
        } else if (id == R.id.hijack_alarm_switch_btn) {
            // The order matters. The edit is marked, the button is flipped and passed to the
            // presenter, and then visibility and submit are recomputed from the new state.
            presenter.setModified(true);
            final boolean selected = !switchButton.isSelected();
            switchButton.setSelected(selected);
            presenter.setHijackAlarm(selected);
            updateAlarmViews();
            submitButton.setEnabled(canSubmit());
        } else if (id == R.id.period_valid_time_container) {
            // Returns early on a fast repeat tap so a second dialog is not stacked on the first.
            if (presenter == null || ScreenUtils.isFastDoubleClick()) {
                return;
            }
            showValidTimeDialog(presenter.getEffectTime(), new ValidTimeSelectDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(int data, BaseDialogFragment dialog) {
                    presenter.setModified(true);
                    // -1 means permanent; otherwise the number of days is joined to the day
                    // suffix, so 30 shows as "30" plus the day string.
                    if (data == -1) {
                        validTimeText.setText(R.string.device_manager_key_valid_time_permanent);
                    } else {
                        validTimeText.setText(data + getResources().getString(R.string.device_manager_day));
                    }
                    // Fewer than 7 days hides the weekday picker, so 3 hides it while 7 or -1
                    // shows it. Any other negative value also hides it.
                    if (data < 7 && data != -1) {
                        periodDayContainer.setVisibility(View.GONE);
                    } else {
                        periodDayContainer.setVisibility(View.VISIBLE);
                    }
                    presenter.setEffectTime(data);
                }
            });
        } else if (id == R.id.period_use_time_container) {
            if (presenter == null || ScreenUtils.isFastDoubleClick()) {
                return;
            }
            // The dialog opens at 00:00 to 00:00 unless both presenter calendars are set.
            int bHour = 0;
            int bMin = 0;
            int eHour = 0;
            int eMin = 0;
            if (null != presenter.getStartCalendar() && null != presenter.getEndCalendar()) {
                bHour = presenter.getStartCalendar().get(Calendar.HOUR_OF_DAY);
                bMin = presenter.getStartCalendar().get(Calendar.MINUTE);
                eHour = presenter.getEndCalendar().get(Calendar.HOUR_OF_DAY);
                eMin = presenter.getEndCalendar().get(Calendar.MINUTE);
            }
            showPeriodSelectDialog(bHour, bMin, eHour, eMin, new PeriodSelectDialog.PeriodSelectListener() {
                @Override
                public void onPeriodSelected(int bHour, int bMin, int eHour, int eMin, BaseDialogFragment dialog) {
                    // A range the presenter rejects keeps the dialog open with a toast. Only an
                    // accepted range is stored and then dismissed.
                    if (!presenter.isPeriodLongEnough(bHour, bMin, eHour, eMin)) {
                        showToast(R.string.device_manager_time_set_tenmin_error);
                        return;
                    }
                    presenter.setModified(true);
                    presenter.setRange(bHour, bMin, eHour, eMin);
                    dialog.dismiss();
                }
            });
        }
    }

    private void updateAlarmViews() {
        // Alarm on shows phone, address and tip and hides the time settings; alarm off does the
        // reverse.
        final boolean isOpening = switchButton.isSelected();
        phoneContainer.setVisibility(isOpening ? View.VISIBLE : View.GONE);
        addressContainer.setVisibility(isOpening ? View.VISIBLE : View.GONE);
        alarmTip.setVisibility(isOpening ? View.VISIBLE : View.GONE);
        timeSettingContainer.setVisibility(isOpening ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getKeyName() {
        return nameEdit.getText().toString().trim();
    }

    @Override
    public String getLocation() {
        return addressEdit.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public boolean isKeyValid() {
        // Reports the hijack-alarm switch state, not any validity date.
        return switchButton.isSelected();
    }

    @Override
    public List<PeriodView.Period> getPeriods() {
        return periodView.getSelectedPeriods();
    }

    @Override
    public void setSelectedPeriods(List<PeriodView.Period> periods) {
        periodView.setSelectedPeriods(periods);
    }

    private boolean shouldConfirmSave() {
        // All three must hold: the presenter grants edit rights, the title's right view is
        // enabled, and something was changed.
        return presenter.hasEditRight() && title.getTextViewRight().isEnabled() && presenter.isModified();
    }

    @Override
    public void onBackPressed() {
        if (shouldConfirmSave()) {
            showSaveDialog();
        } else {
            closeActivity();
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Read-only mode disables every input container, hides submit, removes the delete icon and
        // makes the time texts INVISIBLE, which keeps their layout space.
        ScreenUtils.setViewEnabled(nameContainer, editable);
        ScreenUtils.setViewEnabled(validTimeContainer, editable);
        ScreenUtils.setViewEnabled(useTimeContainer, editable);
        ScreenUtils.setViewEnabled(periodDayContainer, editable);
        ScreenUtils.setViewEnabled(recommendGrid, editable);
        ScreenUtils.setViewEnabled(phoneContainer, editable);
        ScreenUtils.setViewEnabled(addressContainer, editable);
        title.setTitleRight(editable ?
                R.drawable.common_title_delete_selector : 0);
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        nameEdit.setVisiableClearIcon(editable);
        nameEdit.setClearIconVisible(editable);
        validTimeText.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        useTimeText.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        switchButton.setEnabled(editable);
        switchButton.setClickable(editable);
        phoneEdit.setClearIconVisible(editable);
        phoneEdit.setVisiableClearIcon(editable);
        addressEdit.setVisiableClearIcon(editable);
        // Alarm-dependent visibility is applied again from the switch state after the enabled
        // flags change.
        updateAlarmViews();
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void addEditWatchers() {
        // Until this runs, typing neither marks the key modified nor re-checks submit;
        // showSecretKey recomputes submit on its own.
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.setModified(true);
                submitButton.setEnabled(canSubmit());
            }
        });
        // The address only marks an edit, because canSubmit does not look at it.
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.setModified(true);
            }
        });
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.setModified(true);
                submitButton.setEnabled(canSubmit());
            }
        });
        periodView.setPeriodChangeListener(new PeriodView.PeriodChangeListener() {
            @Override
            public void onPeriodChanged(List<PeriodView.Period> periods) {
                // Any change to the selected weekdays counts as an edit.
                presenter.setModified(true);
            }
        });
    }

    @Override
    public void setKeyPeriod(String timeText) {
        useTimeText.setText(timeText);
    }

    @Override
    public void showSecretKey(SecretKeyInfo info) {
        // A null info leaves every field as it was set up.
        if (info == null) {
            return;
        }
        nameEdit.setText(info.getName());
        nameEdit.setSelection(nameEdit.getText().toString().trim().length());
        // For example, an effect time of 15 shows "15" plus the day suffix, and -1 shows the
        // permanent string; the weekday rule matches the dialog handler.
        String result = info.getEffectTime() == -1
                ? getResources().getString(R.string.device_manager_key_valid_time_permanent)
                : info.getEffectTime() + getResources().getString(R.string.device_manager_day);
        validTimeText.setText(result);
        if (info.getEffectTime() < 7 && info.getEffectTime() != -1) {
            periodDayContainer.setVisibility(View.GONE);
        } else {
            periodDayContainer.setVisibility(View.VISIBLE);
        }
        // The switch is set before updateAlarmViews and canSubmit, because both read it.
        switchButton.setSelected(info.isbHijackAlarm());
        phoneEdit.setText(info.getPhone());
        addressEdit.setText(info.getLocation());
        updateAlarmViews();
        submitButton.setEnabled(canSubmit());
    }
}
