/*
 * Shows a device channel's work modes as a list, lets the user pick a mode and adjust its detail
 * values with a wheel picker, and saves the result back to the device. Data comes from the static
 * fields set by start() before launch or, when that info is absent or fails checkModeLegitimate(),
 * from DeviceSettingModel.getWorkMode through loadHandler. WorkModeAdapter draws each mode entry
 * and attaches ItemClickListener instances that either switch the selected mode or open
 * showDetailPicker for one detail field; both paths write into the shared workModeInfo and can
 * enable the save button. Saving sends workModeInfo's mode and detail through saveHandler, which
 * on success posts a ResultEvent and closes the screen. The save button's enabled state doubles as
 * the unsaved-changes flag checked by back and title navigation.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerRoundDialog;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceWorkModeActivity extends BaseManagerFragmentActivity implements View.OnClickListener, CommonSettingTitle.OnSettingTitleClickListener {

    /**
     * Static state filled by start() just before launch and read in initData and initContentView,
     * so this screen must be opened through start(); a later start() call overwrites these values
     * for any instance still alive.
     */
    static DevWorkModeInfo workModeInfo;
    static String deviceId;
    static String channelId;

    ProgressBar loadingProgress;
    TextView reloadButton;
    TextView saveButton;
    DeviceSettingModel workModeModel;

    RecyclerView recyclerView;
    WorkModeAdapter adapter;

    /**
     * Mode number of workModeInfo as it stood when the data was loaded.
     */
    int currentMode;

    /**
     * The picker currently on screen, or null; dismissPicker() closes it and clears this
     * reference.
     */
    SingleWheelPickerRoundDialog pickerDialog;

    /**
     * Passes its arguments through the static fields rather than Intent extras, then launches the
     * screen.
     */
    public static void start(Activity activity, String deviceId, String channelId, DevWorkModeInfo workModeInfo) {
        Intent intent = new Intent(activity, DeviceWorkModeActivity.class);
        DeviceWorkModeActivity.deviceId = deviceId;
        DeviceWorkModeActivity.channelId = channelId;
        DeviceWorkModeActivity.workModeInfo = workModeInfo;
        activity.startActivity(intent);
    }

    @Override
    public void onTitleClick(int id) {
        // Only title id 1 is handled. An enabled save button means the user changed something not
        // yet saved, so a confirmation dialog appears instead of closing.
        if (1 == id) {
            if (saveButton.isEnabled()) {
                showNotSavedDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Hides both the list and the reload button while the request runs; loadHandler later shows
     * either the list or the reload button depending on the result.
     */
    void loadWorkMode() {
        reloadButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        workModeModel.getWorkMode(deviceId, channelId, loadHandler);
    }

    @Override
    protected void initData() {
        // Without a device id no request can be made, so the screen closes at once.
        if (deviceId == null) {
            finish();
            return;
        }
        workModeModel = new DeviceSettingModel();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_work_mode);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        loadingProgress = findViewById(R.id.pbLoading);

        reloadButton = findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);
        reloadButton.setVisibility(View.GONE);

        saveButton = findViewById(R.id.bntSave);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);

        recyclerView = findViewById(R.id.rvWorkMode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WorkModeAdapter();
        recyclerView.setAdapter(adapter);

        LogUtils.debug("workModeInfo - " + (workModeInfo == null ? "null" : "not null"));

        // Prefilled info is used directly only when checkModeLegitimate() passes; the debug line
        // reads defModesDetailsList.size(), so any non-null info passed in must carry that list.
        if (workModeInfo != null) {
            LogUtils.debug("workModeInfo.defModesDetailsList - " + workModeInfo.defModesDetailsList.size());
            if (workModeInfo.checkModeLegitimate()) {
                currentMode = workModeInfo.getModeInt();
                adapter.setNewData(workModeInfo.defModesDetailsList);
                return;
            }
        }
        // No usable info was passed in, so fetch it from the device
        workModeInfo = null;
        loadWorkMode();
    }

    /**
     * Sends the mode and detail currently held in workModeInfo. The save button is enabled only by
     * list or picker interactions, which need workModeInfo to be filled, so it is non-null here.
     */
    void saveWorkMode() {
        showPopupWindow();
        workModeModel.setWorkMode(deviceId, channelId, workModeInfo.mode, workModeInfo.detail, saveHandler);
    }

    @Override
    public void onBackPressed() {
        // Same unsaved-changes check as the title back click.
        if (saveButton.isEnabled()) {
            showNotSavedDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bntSave) {    //保存
            saveWorkMode();

        } else if (i == R.id.btnReload) {    //重新加载
            loadWorkMode();

        }
    }

    /**
     * Binds one mode entry per row. The entry whose mode number matches workModeInfo's is drawn
     * checked and expanded with up to five detail rows; all others are drawn collapsed. Because
     * selection compares mode numbers rather than objects, copying a mode into workModeInfo and
     * calling notifyDataSetChanged redraws the new entry as selected.
     */
    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("all")
    class WorkModeAdapter extends BaseQuickAdapter<DevWorkModeInfo.ModeDetail, BaseViewHolder> {
        public WorkModeAdapter() {
            super(R.layout.item_dev_work_mode);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void convert(BaseViewHolder holder, DevWorkModeInfo.ModeDetail item) {

            // Captured at bind time and handed to the listeners; showDetailPicker uses it to index
            // defModesDetailsList, so the list order must not change while a picker is open.
            int position = holder.getAdapterPosition();

            FrameLayout layoutItem = holder.getView(R.id.fLayoutItem);
            ImageView checkIcon = holder.getView(R.id.ivCheck);
            TextView mainTitle = holder.getView(R.id.tvMainTitle);
            TextView subTitle = holder.getView(R.id.tvSubTitle);

            boolean selected = workModeInfo.getModeInt() == item.getModeInt();

            if (selected) {
                checkIcon.setImageResource(R.drawable.common_btn_checkbox2_h);

                mainTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
                mainTitle.setText(item.getName(getActivityContext()));

                subTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
                String describe = item.getDescription(getActivityContext());
                // A null description hides the subtitle row instead of showing empty text.
                if (describe == null) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(describe);
                }

                // Going by how the rows below use it, the boolean passed to setGone means visible:
                // the selected entry hides its divider and shows the expand area.
                holder.setGone(R.id.vDividerLine, false);
                holder.setGone(R.id.lLayoutExpand, true);

                // Each of the five detail rows is shown only when its value is non-null; the arrow
                // and the click listener are added only when the entry is editable.
                if (item.detail.resolution != null) {
                    holder.setGone(R.id.fLayoutExpandItem1, true);
                    holder.setText(R.id.tvItemTitle1, getActivityContext().getString(R.string.device_wm_resolution));
                    holder.setText(R.id.tvItemParam1, item.detail.resolution);
                    holder.setGone(R.id.ivArrow1, item.isEditable());
                    if (item.isEditable()) {
                        // Click type 1 opens the resolution picker. Rows three and four pass types
                        // 4 and 3, which ItemClickListener maps to the stayTime and pirInterval
                        // pickers.
                        holder.getView(R.id.fLayoutExpandItem1)
                                .setOnClickListener(new ItemClickListener(position, 1, item, holder.getView(R.id.tvItemParam1)));

                    }
                } else {
                    holder.setGone(R.id.fLayoutExpandItem1, false);
                }

                if (item.detail.pirRecord != null) {
                    holder.setGone(R.id.fLayoutExpandItem2, true);
                    holder.setText(R.id.tvItemTitle2, getActivityContext().getString(R.string.device_wm_pirRecord));

                    // A value of "0" is shown as unlimited; any other value gets a seconds suffix,
                    // so "30" becomes "30 s".
                    if (TextUtils.equals(item.detail.pirRecord, "0")) {
                        holder.setText(R.id.tvItemParam2, getString(R.string.device_unlimited));
                    } else {
                        holder.setText(R.id.tvItemParam2, item.detail.pirRecord + " s");
                    }

                    holder.setGone(R.id.ivArrow2, item.isEditable());
                    if (item.isEditable()) {
                        holder.getView(R.id.fLayoutExpandItem2)
                                .setOnClickListener(new ItemClickListener(position, 2, item, holder.getView(R.id.tvItemParam2)));
                    }
                } else {
                    holder.setGone(R.id.fLayoutExpandItem2, false);
                }

                if (item.detail.stayTime != null) {
                    holder.setGone(R.id.fLayoutExpandItem3, true);
                    holder.setText(R.id.tvItemTitle3, getActivityContext().getString(R.string.device_wm_stayTime));
                    if (TextUtils.equals(item.detail.stayTime, "0")) {
                        holder.setText(R.id.tvItemParam3, getString(R.string.device_unlimited));
                    } else {
                        holder.setText(R.id.tvItemParam3, item.detail.stayTime + " s");
                    }

                    holder.setGone(R.id.ivArrow3, item.isEditable());
                    if (item.isEditable()) {
                        holder.getView(R.id.fLayoutExpandItem3)
                                .setOnClickListener(new ItemClickListener(position, 4, item, holder.getView(R.id.tvItemParam3)));
                    }
                } else {
                    holder.setGone(R.id.fLayoutExpandItem3, false);
                }

                if (item.detail.pirInterval != null) {
                    holder.setGone(R.id.fLayoutExpandItem4, true);
                    holder.setText(R.id.tvItemTitle4, getActivityContext().getString(R.string.device_wm_pirInterval));
                    if (TextUtils.equals(item.detail.pirInterval, "0")) {
                        holder.setText(R.id.tvItemParam4, getString(R.string.device_unlimited));
                    } else {
                        holder.setText(R.id.tvItemParam4, item.detail.pirInterval + " s");
                    }

                    holder.setGone(R.id.ivArrow4, item.isEditable());
                    if (item.isEditable()) {
                        holder.getView(R.id.fLayoutExpandItem4)
                                .setOnClickListener(new ItemClickListener(position, 3, item, holder.getView(R.id.tvItemParam4)));
                    }
                } else {
                    holder.setGone(R.id.fLayoutExpandItem4, false);
                }

                if (item.detail.wakeUpSens != null) {
                    holder.setGone(R.id.fLayoutExpandItem5, true);
                    holder.setText(R.id.tvItemTitle5, getActivityContext().getString(R.string.device_wm_wakeupsen));
                    // "high" and "low" are shown as localized labels; any other sensitivity value
                    // is shown as it is.
                    if (TextUtils.equals("high", item.detail.wakeUpSens)) {
                        holder.setText(R.id.tvItemParam5, getString(R.string.device_manager_high));
                    } else if (TextUtils.equals("low", item.detail.wakeUpSens)) {
                        holder.setText(R.id.tvItemParam5, getString(R.string.device_manager_low));
                    } else {
                        holder.setText(R.id.tvItemParam5, item.detail.wakeUpSens);
                    }

                    holder.setGone(R.id.ivArrow5, item.isEditable());
                    if (item.isEditable()) {
                        holder.getView(R.id.fLayoutExpandItem5)
                                .setOnClickListener(new ItemClickListener(position, 5, item, holder.getView(R.id.tvItemParam5)));
                    }
                } else {
                    holder.setGone(R.id.fLayoutExpandItem5, false);
                }

            } else {
                checkIcon.setImageResource(R.drawable.common_btn_checkbox2_n);

                mainTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
                mainTitle.setText(item.getName(getActivityContext()));

                subTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
                String describe = item.getDescription(getActivityContext());
                if (describe == null) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(describe);
                }

                holder.setGone(R.id.vDividerLine, true);
                holder.setGone(R.id.lLayoutExpand, false);
            }

            // The last row never shows a divider, whatever its selection state.
            if (position == getData().size() - 1) {
                holder.setGone(R.id.vDividerLine, false);
            }



            // The touch listener only previews the checked look while the row is pressed; the
            // click listener below does the actual selection.
            layoutItem.setOnTouchListener(new TouchCheckListener(checkIcon, mainTitle, subTitle, selected));
            holder.getView(R.id.fLayoutItem)
                    .setOnClickListener(new ItemClickListener(position, 0, item, null));
        }
    }

    /**
     * Type 0 selects the whole mode; types 1 to 5 open a picker for one detail field, mapped to
     * option types 1→0 resolution, 2→1 pirRecord, 3→2 pirInterval, 4→3 stayTime and 5→4
     * wakeUpSens.
     */
    class ItemClickListener implements View.OnClickListener {
        int position;
        int type;
        DevWorkModeInfo.ModeItem item;
        TextView textView;

        public ItemClickListener(int position, int type, DevWorkModeInfo.ModeItem item, TextView textView) {
            this.position = position;
            this.type = type;
            this.item = item;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            LogUtils.debug("clickType: " + type);
            switch (type) {
                case 0:
                    // Clicking the mode that is already selected does nothing, so the save button
                    // stays as it was.
                    if (workModeInfo.getModeInt() == item.getModeInt()) {
                        return;
                    }
                    if (!saveButton.isEnabled()) {
                        saveButton.setEnabled(true);
                    }
                    // Copies the mode and each detail field into the existing workModeInfo instead
                    // of replacing the object, so a later save sends the chosen entry's values
                    // while defModesDetailsList stays the same.
                    workModeInfo.mode = item.mode;
                    workModeInfo.detail.resolution = item.detail.resolution;
                    workModeInfo.detail.pirRecord = item.detail.pirRecord;
                    workModeInfo.detail.pirInterval = item.detail.pirInterval;
                    workModeInfo.detail.stayTime = item.detail.stayTime;
                    workModeInfo.detail.wakeUpSens = item.detail.wakeUpSens;
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // A null unit makes the picker show raw resolution values; the "wakeup" unit
                    // is non-empty only so that the label loop runs and maps high and low.
                    showDetailPicker(0, position, item.detail.resolution, textView, null);
                    break;
                case 2:
                    showDetailPicker(1, position, item.detail.pirRecord, textView, "s");
                    break;
                case 3:
                    showDetailPicker(2, position, item.detail.pirInterval, textView, "s");
                    break;
                case 4:
                    showDetailPicker(3, position, item.detail.stayTime, textView, "s");
                    break;
                case 5:
                    showDetailPicker(4, position, item.detail.wakeUpSens, textView, "wakeup");
                    break;
            }
        }
    }

    /**
     * Gives unselected rows a pressed preview: on press it draws the checked icon and colors, and
     * on release or cancel it restores the unchecked ones. Selected rows are left alone. Returning
     * false leaves the event for the click listener.
     */
    class TouchCheckListener implements View.OnTouchListener {
        ImageView checkIcon;
        TextView titleView;
        TextView subTitleView;
        boolean checked;

        public TouchCheckListener(ImageView imageView, TextView titleView, TextView subTitleView, boolean checked) {
            this.checkIcon = imageView;
            this.titleView = titleView;
            this.subTitleView = subTitleView;
            this.checked = checked;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (checked) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                checkIcon.setImageResource(R.drawable.common_btn_checkbox2_h);
                titleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
                subTitleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                checkIcon.setImageResource(R.drawable.common_btn_checkbox2_n);
                titleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
                subTitleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
            }
            return false;
        }
    }


    /**
     * Success means msg.what is 1 with a non-null DevWorkModeInfo; any other result leaves the
     * list hidden and shows the reload button.
     */
    @SuppressLint("HandlerLeak")
    MessageHandler loadHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            loadingProgress.setVisibility(View.GONE);
            LogUtils.debug("getWorkModeHandler-msg.what: " + msg.what);
            if (msg.what == 1) {
                // Replaces the static workModeInfo, so later clicks and saves work on the freshly
                // loaded object.
                workModeInfo = (DevWorkModeInfo) msg.obj;
                if (workModeInfo != null) {
                    LogUtils.debug("getWorkModeHandler-workModeInfo: " + workModeInfo.toString());
                    currentMode = workModeInfo.getModeInt();
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setNewData(workModeInfo.defModesDetailsList);
                    return;
                }
            }

            reloadButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * what 1 counts as success, and arg1 3072 also takes the success path. For example, what 0
     * with arg1 3072 shows the success toast, then the error text for 3072, then finishes; what 0
     * with any other arg1 shows the failure toast and keeps the screen open with save still
     * enabled.
     */
    @SuppressLint("HandlerLeak")
    MessageHandler saveHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            dismissPopupWindow();

            LogUtils.debug("getWorkModeHandler-msg.what: " + msg.what);

            if (msg.what != 1 && msg.arg1 != 3072) {
                showToastInfo(R.string.device_manager_save_failed);
                return;
            }
            showToastInfo(R.string.device_manager_save_success);

            if (msg.arg1 == 3072) {
                showToastError(ErrorMessageUtil.getErrorResId(3072));
            }

            finishWithResult();
        }
    };

    /**
     * Posts code 5700 with the saved mode number on the default EventBus before closing.
     */
    void finishWithResult() {
        EventBus.getDefault().post(new ResultEvent<>(5700, workModeInfo.getModeInt()));
        finish();
    }


    /**
     * optionType picks which value list workModeInfo supplies, and param, the current value, sets
     * the wheel's starting position. A null or empty list returns without showing anything.
     */
    void showDetailPicker(int optionType, int position, String param, TextView textView, String unit) {

        final int clickType = optionType;

        ArrayList<String> detailList = workModeInfo.getDetailSetList(optionType);

        if (StringUtils.isEmpty(detailList)) {
            return;
        }

        ArrayList<String> nameDetailList;

        int checkedItemPosition = workModeInfo.getDetailSetListValuePos(optionType, param);

        // Labels are built in the same order as detailList, so a wheel index maps straight back to
        // the raw value: "0" becomes unlimited, "high" and "low" become localized labels, and
        // others get the unit, e.g. "10" with "s" becomes "10 s". With no unit the raw list itself
        // is shown.
        if (!TextUtils.isEmpty(unit)) {
            nameDetailList = new ArrayList<>();
            for (int i = 0; i < detailList.size(); i++) {
                if (TextUtils.equals(detailList.get(i), "0")) {
                    nameDetailList.add(i, getString(R.string.device_unlimited));
                } else if (TextUtils.equals(detailList.get(i), "high")) {
                    nameDetailList.add(i, getString(R.string.device_manager_high));
                } else if (TextUtils.equals(detailList.get(i), "low")) {
                    nameDetailList.add(i, getString(R.string.device_manager_low));
                } else {
                    nameDetailList.add(i, detailList.get(i) + " " + unit);
                }
            }
        } else {
            nameDetailList = detailList;
        }

        // Effectively final copies captured by the confirm listener, which runs after this method
        // returns.
        int finalCheckedItemPosition = checkedItemPosition;
        ArrayList<String> finalNameDetailList = nameDetailList;
        pickerDialog = SingleWheelPickerRoundDialog.newInstance("", "", nameDetailList, checkedItemPosition);
        pickerDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int checkedItemPosition = pickerDialog.getSelectedIndex();

                        // Save is enabled only when the confirmed index differs from the starting
                        // one; confirming the same value changes nothing.
                        if (finalCheckedItemPosition != checkedItemPosition) {
                            if (!saveButton.isEnabled()) {
                                saveButton.setEnabled(true);
                            }
                        }
                        // Each case writes the value both to workModeInfo.detail, which is what
                        // gets saved, and to the entry at this position, so redraws show the new
                        // value. Resolution shows the raw value because its label list is
                        // detailList itself.
                        DevWorkModeInfo.ModeItem modeItem = workModeInfo.defModesDetailsList.get(position);
                        switch (clickType) {
                            case 0:
                                workModeInfo.detail.resolution = detailList.get(checkedItemPosition);
                                modeItem.detail.resolution = workModeInfo.detail.resolution;
                                textView.setText(workModeInfo.detail.resolution);
                                break;
                            case 1:
                                workModeInfo.detail.pirRecord = detailList.get(checkedItemPosition);
                                modeItem.detail.pirRecord = workModeInfo.detail.pirRecord;
                                textView.setText(finalNameDetailList.get(checkedItemPosition));
                                break;
                            case 2:
                                workModeInfo.detail.pirInterval = detailList.get(checkedItemPosition);
                                modeItem.detail.pirInterval = workModeInfo.detail.pirInterval;
                                textView.setText(finalNameDetailList.get(checkedItemPosition));
                                break;
                            case 3:
                                workModeInfo.detail.stayTime = detailList.get(checkedItemPosition);
                                modeItem.detail.stayTime = workModeInfo.detail.stayTime;
                                textView.setText(finalNameDetailList.get(checkedItemPosition));
                                break;
                            case 4:
                                workModeInfo.detail.wakeUpSens = detailList.get(checkedItemPosition);
                                modeItem.detail.wakeUpSens = workModeInfo.detail.wakeUpSens;
                                textView.setText(finalNameDetailList.get(checkedItemPosition));
                                break;
                        }
                        dismissPicker();
                    }
                });
        pickerDialog.show(getSupportFragmentManager(), "workModeActivity");
    }

    /**
     * Clearing the reference makes repeated calls harmless, such as after confirm and again in
     * releaseResources.
     */
    void dismissPicker() {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

    /**
     * Cancels both handlers so a late load or save result does not touch views after release, then
     * closes any open picker.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        Cancelable.cancel(loadHandler);
        Cancelable.cancel(saveHandler);
        dismissPicker();
    }

    /**
     * Uses the shared setting title bar as the content view and routes its clicks to onTitleClick.
     */
    @Override
    protected View createContentView() {

        CommonSettingTitle titleView = findViewById(R.id.tvTitle);

        titleView.setTitleText(R.string.device_manager_work);

        titleView.setOnTitleClickListener(this);
        return titleView;
    }
}
