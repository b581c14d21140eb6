/*
 * Lets the user pick a mechanical or electronic chime and, for the electronic type, a ringtone
 * length, then hands both to the presenter for saving. The presenter is created in createPresenter
 * and reads the intent in loadIntentData. About 100 ms after the views are set up it is asked to
 * load the device state, which it pushes back through setChimeType, setDurationOptions,
 * setRingtoneLengthText and setRingtoneLengthItemVisible. setChimeType records the device's type
 * as the baseline, and taps and picker confirmations change the selection. Save is enabled only
 * while the selection differs from that baseline or a length was confirmed, and leaving with such
 * changes asks for confirmation first.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.ThirdPartChimePresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingsView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCRoundAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerRoundDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartChimeActivity<T extends AlarmSettingsView> extends BaseManagerFragmentActivity<T> implements TimeSliceView, CommonSettingTitle.OnSettingTitleClickListener, View.OnClickListener {
    /**
     * Wheel labels such as "5s", built by setDurationOptions from the device's minimum and
     * maximum; the list stays empty until that call, so the picker has nothing to show before it.
     */
    private ArrayList<String> durationOptions = new ArrayList<>();
    private CommonItem ringtoneLengthItem;
    private TextView saveButton;
    /**
     * Set when a length is confirmed in the picker and never cleared in this class, so from then
     * on Save stays enabled and leaving always asks for confirmation.
     */
    private boolean isLengthChanged;
    private TextView mechanicalChimeText;
    private TextView electronicChimeText;
    // Chime type: 1 = mechanical, 2 = electronic, -1 = not loaded yet
    private int selectedChimeType = -1;
    /**
     * Type the device reported through setChimeType; comparing it with selectedChimeType tells
     * whether the chosen type is unsaved.
     */
    private int originalChimeType = -1;
    /**
     * ringtoneLength is set to ringtoneLengthIndex + minDuration when a length is confirmed in the
     * picker, or to the device value. The defaults 9 and "10" match the "10s" label set in
     * initContentView.
     */
    private String ringtoneLength = "10";
    private int ringtoneLengthIndex = 9;
    // Shortest length in seconds; it is the first entry of durationOptions
    private int minDuration = 1;
    /**
     * Picker currently shown, or null once dismissLengthPicker has run; the confirm handler reads
     * the selected index from it before dismissing it.
     */
    SingleWheelPickerRoundDialog lengthPickerDialog;
    private CommonSettingTitle titleView;

    /**
     * Handles a tap on either chime option: moves the checked drawable to the tapped option,
     * records its type and shows or hides the length row.
     */
    private void onChimeTypeClick(View view) {
        if (view == this.electronicChimeText) {
            this.electronicChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_h, 0, 0, 0);
            this.mechanicalChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_n, 0, 0, 0);
            if (this.selectedChimeType != 2) {
                this.saveButton.setEnabled(true);
            }
            this.selectedChimeType = 2;
            // The length row becomes VISIBLE (0) or GONE (8) depending on whether the presenter
            // reports length support.
            this.ringtoneLengthItem.setVisibility(this.presenter.isRingtoneLengthSupported() ? 0 : 8);
        } else if (view == this.mechanicalChimeText) {
            this.mechanicalChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_h, 0, 0, 0);
            this.electronicChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_n, 0, 0, 0);
            if (this.selectedChimeType != 1) {
                this.saveButton.setEnabled(true);
            }
            this.selectedChimeType = 1;
            // INVISIBLE hides the row but keeps its space in the layout, unlike GONE in the
            // electronic branch.
            this.ringtoneLengthItem.setVisibility(View.INVISIBLE);
        }
        // This final assignment decides the Save state, so going back to the type the device
        // reported disables Save again unless a length was confirmed in the picker.
        this.saveButton.setEnabled(this.isLengthChanged || this.selectedChimeType != this.originalChimeType);
    }

    /**
     * Offers to discard unsaved changes: the positive button finishes the activity, and the
     * negative one only closes the dialog.
     */
    private void showExitConfirmDialog() {
        LCRoundAlertDialog.Builder builder = new LCRoundAlertDialog.Builder(this);
        builder.setMessage(R.string.quick_response_not_save_hint).setTitle(R.string.common_notice).setPositiveButton(R.string.device_manager_exit, new LCRoundAlertDialog.OnClickListener() {
            @Override
            public void onClick(LCRoundAlertDialog dialog, int which, boolean isChecked) {
                ThirdPartChimeActivity.this.finish();
            }
        }).setNegativeButton(R.string.common_cancel, null).create().show(getSupportFragmentManager(), "");
    }

    /**
     * Opens a single-wheel picker over durationOptions with the wheel at index, and keeps the
     * dialog so the confirm handler and dismissLengthPicker can reach it. Callers pass
     * ringtoneLengthIndex, which only a confirmed pick changes (9 by default).
     */
    private void showLengthPicker(int index) {
        SingleWheelPickerRoundDialog picker = SingleWheelPickerRoundDialog.newInstance("", "", this.durationOptions, index);
        this.lengthPickerDialog = picker;
        picker.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming counts as a change even if the same position is picked again, so Save
                // is enabled unconditionally here.
                ThirdPartChimeActivity.this.isLengthChanged = true;
                ThirdPartChimeActivity.this.saveButton.setEnabled(true);
                ThirdPartChimeActivity<T> thirdPartChimeActivity = ThirdPartChimeActivity.this;
                thirdPartChimeActivity.ringtoneLengthIndex = thirdPartChimeActivity.lengthPickerDialog.getSelectedIndex();
                ThirdPartChimeActivity<T> thirdPartChimeActivity2 = ThirdPartChimeActivity.this;
                // Derived as position + minDuration, so with a minimum of 1 wheel position 9
                // becomes "10" and the label reads "10s".
                thirdPartChimeActivity2.ringtoneLength = String.valueOf(thirdPartChimeActivity2.ringtoneLengthIndex + thirdPartChimeActivity2.minDuration);
                ThirdPartChimeActivity.this.ringtoneLengthItem.setName(ThirdPartChimeActivity.this.ringtoneLength + "s");
                ThirdPartChimeActivity.this.dismissLengthPicker();
            }
        });
        this.lengthPickerDialog.show(getSupportFragmentManager(), "ThirdPartChimeActivity");
    }

    /**
     * The null check lets this run when no picker is open; clearing the field drops the reference
     * to the dismissed dialog.
     */
    private void dismissLengthPicker() {
        BaseDialogFragment dialog = this.lengthPickerDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.lengthPickerDialog = null;
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Only title position 1 is handled; it applies the same unsaved-change check as onBackPressed.
     */
    @Override
    public void onTitleClick(int position) {
        if (position == 1) {
            if (this.isLengthChanged || this.originalChimeType != this.selectedChimeType) {
                showExitConfirmDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Looks up the title view by id instead of inflating one, and registers this activity for its
     * clicks.
     */
    @Override
    protected View createContentView() {
        CommonSettingTitle commonSettingTitle = (CommonSettingTitle) findViewById(R.id.title);
        this.titleView = commonSettingTitle;
        commonSettingTitle.setTitleText(R.string.device_manager_third_part_chime_config);
        this.titleView.setOnTitleClickListener(this);
        return this.titleView;
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The cast to T is unchecked; the presenter receives this activity as its view.
        this.presenter = (T) new ThirdPartChimePresenter<>(this);
    }

    /**
     * Wires the chime options, Save and the length row to onClick. Save starts disabled and the
     * length row hidden with a "10s" placeholder until device data arrives.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        this.mechanicalChimeText = (TextView) findViewById(R.id.mechanical_chime_text);
        this.electronicChimeText = (TextView) findViewById(R.id.electronical_chime_text);
        TextView textView = (TextView) findViewById(R.id.save);
        this.saveButton = textView;
        textView.setEnabled(false);
        this.mechanicalChimeText.setOnClickListener(this);
        this.electronicChimeText.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        CommonItem commonItem = (CommonItem) findViewById(R.id.ringtone_length_time);
        this.ringtoneLengthItem = commonItem;
        commonItem.setTitle(R.string.device_manage_third_part_ringtone_length);
        this.ringtoneLengthItem.setVisibility(View.INVISIBLE);
        this.ringtoneLengthItem.setName("10s");
        this.ringtoneLengthItem.setOnClickListener(this);
        // The load request runs 100 ms later through a Handler on the current thread's looper,
        // after this method has finished setting up the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartChimeActivity.this.presenter.loadChimeInfo();
            }
        }, 100L);
    }

    @Override
    protected void loadIntentData() {
        this.presenter.dispatchIntentData(getIntent());
    }

    /**
     * Hiding here uses GONE. The null check covers calls made before initContentView has found the
     * row.
     */
    @Override
    public void setRingtoneLengthItemVisible(boolean isVisible) {
        RelativeLayout item = this.ringtoneLengthItem;
        if (item != null) {
            item.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets both the selection and the baseline, so a type pushed by the presenter never enables
     * Save by itself. Only 1 and 2 update the checkboxes; any other value is stored but leaves
     * both options as they were.
     */
    @Override
    public void setChimeType(int type) {
        this.selectedChimeType = type;
        this.originalChimeType = type;
        if (type == 2) {
            this.electronicChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_h, 0, 0, 0);
            this.mechanicalChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_n, 0, 0, 0);
        } else if (type != 1) {
        } else {
            this.mechanicalChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_h, 0, 0, 0);
            this.electronicChimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_checkbox2_n, 0, 0, 0);
        }
    }

    // The list holds the minimum and maximum ringtone length in seconds
    @Override
    public void setDurationOptions(List<Integer> lengthCapacities) {
        // Anything other than exactly two non-null entries is ignored, and the earlier options
        // stay. Otherwise the range is inclusive: [5, 30] gives 26 labels from "5s" to "30s" with
        // minDuration 5, so wheel position 0 maps back to "5". A minimum above the maximum leaves
        // the list empty.
        if (lengthCapacities == null || lengthCapacities.size() != 2 || lengthCapacities.get(0) == null || lengthCapacities.get(1) == null) {
            return;
        }
        this.durationOptions.clear();
        this.minDuration = lengthCapacities.get(0).intValue();
        for (int i = lengthCapacities.get(0).intValue(); i <= lengthCapacities.get(1).intValue(); i++) {
            this.durationOptions.add(i + "s");
        }
    }

    /**
     * Stores the device's length text as given; onClick sends it on Save. ringtoneLengthIndex is
     * not changed, and the label gets " s" with a space, while a picker confirmation writes "s".
     */
    @Override
    public void setRingtoneLengthText(String lengthText) {
        this.ringtoneLength = lengthText;
        this.ringtoneLengthItem.setName(lengthText + " s");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_relate_third_part_chime);
    }

    /**
     * Leaves at once when nothing changed; otherwise asks first, as onTitleClick does.
     */
    @Override
    public void onBackPressed() {
        if (!this.isLengthChanged && this.originalChimeType == this.selectedChimeType) {
            finish();
        } else {
            showExitConfirmDialog();
        }
    }

    /**
     * Save sends the current type and length string together, even when only one of them changed.
     * The length row opens the picker, and every other view routed here is treated as a chime
     * option.
     */
    @Override
    public void onClick(View v) {
        if (v == this.saveButton) {
            this.presenter.saveChimeConfig(this.selectedChimeType, this.ringtoneLength);
        } else if (v == this.ringtoneLengthItem) {
            showLengthPicker(this.ringtoneLengthIndex);
        } else {
            onChimeTypeClick(v);
        }
    }
}
