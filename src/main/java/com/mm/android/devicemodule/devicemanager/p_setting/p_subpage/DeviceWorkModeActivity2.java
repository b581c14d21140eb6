/*
 * Shows a device channel's work modes as a list where the selected mode expands to show its
 * editable settings, and saves the chosen mode and settings back to the device. Device id, channel
 * id and mode data sit in static fields shared by every instance. On start, valid preloaded mode
 * data is shown directly; otherwise it is fetched through DeviceSettingModel and delivered to
 * getHandler. Row taps and wheel-picker choices edit the shared workModeInfo and enable the save
 * button. Saving goes through saveHandler, which on success posts a ResultEvent and closes the
 * screen.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceWorkModeActivity2 extends BaseManagerFragmentActivity
        implements View.OnClickListener, CommonSettingTitle.OnSettingTitleClickListener {


    /**
     * Static, so the value outlives any one activity instance; initData closes the screen when it
     * is still null.
     */
    static String deviceId;
    static String channelId;
    /**
     * Holds the mode being edited; every row binding, picker choice and save reads or writes this
     * one object, and initContentView clears it when its data fails checkModeLegitimate.
     */
    static DevWorkModeInfo workModeInfo;

    /**
     * Kept so that dismissPicker and releaseResources can close an open picker.
     */
    SingleWheelPickerRoundDialog pickerDialog;

    WorkModeAdapter workModeAdapter;
    DeviceSettingModel workModeModel;

    /**
     * Set from workModeInfo.getModeInt() whenever mode data arrives; selection checks elsewhere
     * call getModeInt() directly instead.
     */
    int currentMode;

    ProgressBar loadingProgress;
    TextView reloadButton;
    TextView saveButton;
    RecyclerView workModeList;

    @Override
    protected View createContentView() {
        // The title widget is looked up in the layout set by setContentLayout and returned as the
        // content view, so its click callback lands in onTitleClick.
        CommonSettingTitle title = (CommonSettingTitle) findViewById(R.id.tvTitle);
        title.setTitle(R.string.device_manager_work);
        title.setOnTitleClickListener(this);
        return title;
    }

    @SuppressLint("HandlerLeak")
    MessageHandler getHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // The spinner is hidden first so it never stays visible, whatever the outcome.
            loadingProgress.setVisibility(View.GONE);
            LogUtils.log("getWorkModeHandler-msg.what: " + msg.what);
            if (msg.what == 1) {
                workModeInfo = (DevWorkModeInfo) msg.obj;
                if(workModeInfo != null){
                    LogUtils.log("getWorkModeHandler-workModeInfo: " + workModeInfo.toString());
                    currentMode = workModeInfo.getModeInt();
                    workModeList.setVisibility(View.VISIBLE);
                    workModeAdapter.setNewData(workModeInfo.defModesDetailsList);
                    return;
                }
            }
            reloadButton.setVisibility(View.VISIBLE);
        }
    };

    @SuppressLint("HandlerLeak")
    MessageHandler saveHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // Closes the popup opened by saveWorkMode before any outcome is shown.
            dismissPopupWindow();
            LogUtils.log( "getWorkModeHandler-msg.what: " + msg.what);
            if(msg.what == 1){
                boolean res = (boolean) msg.obj;
                LogUtils.log( "getWorkModeHandler-res: " + res);
                if(res){
                    showToast(R.string.device_manager_save_success);
                    finishWithResult();
                    return;
                }
            }
            showToast(R.string.device_manager_save_failed);
        }
    };
    @Override
    public void onTitleClick(int index) {
        if(saveButton.isEnabled()){
            showNotSavedDialog();
        }else{
            finish();
        }
    }

    void loadWorkMode(){
        // The model is only created in initData, so a call before it or after a missing device id
        // does nothing.
        if(workModeModel == null) return;
        // Hides both the reload button and the list, so only the spinner shows until getHandler
        // answers.
        reloadButton.setVisibility(View.GONE);
        workModeList.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        workModeModel.getWorkMode(deviceId,channelId,getHandler);
    }

    @Override
    protected void initData() {
        // Without a device id nothing can be loaded or saved, so the screen closes at once.
        if(deviceId == null){
            finish();
            return;
        }
        workModeModel = new DeviceSettingModel();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_device_work_mode2);
    }

    void saveWorkMode(){
        // Shows a popup while the request runs; saveHandler closes it when the result arrives.
        showPopupWindow();
        // Sends the current mode and the whole detail object, including every picker edit made
        // since loading.
        workModeModel.setWorkMode(deviceId,channelId,workModeInfo.mode,workModeInfo.detail,saveHandler);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        loadingProgress = (ProgressBar) findViewById(R.id.pbLoading);
        reloadButton = (TextView) findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);
        reloadButton.setVisibility(View.GONE);
        saveButton = (TextView) findViewById(R.id.bntSave);
        saveButton.setOnClickListener(this);
        // Disabled until the user changes something; the back and title handlers read this state
        // as the unsaved-changes flag.
        saveButton.setEnabled(false);
        workModeList = (RecyclerView) findViewById(R.id.rvWorkMode);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        workModeList.setLayoutManager(manager);
        workModeAdapter = new WorkModeAdapter();
        workModeList.setAdapter(workModeAdapter);
        LogUtils.log("workModeInfo - " + (workModeInfo != null ? "not null" : "null"));
        // Preloaded mode data is reused only when checkModeLegitimate passes; then the list is
        // filled at once and no request is made.
        if(workModeInfo != null){
            LogUtils.log("workModeInfo.defModesDetailsList - " + workModeInfo.defModesDetailsList.size());
            if(workModeInfo.checkModeLegitimate()){
                currentMode = workModeInfo.getModeInt();
                workModeAdapter.setNewData(workModeInfo.defModesDetailsList);
                return;
            }
        }
        // Clearing the stale data first means the rows cannot be bound from it before getHandler
        // supplies fresh data.
        workModeInfo = null;
        loadWorkMode();
    }

    void finishWithResult(){
        // notify listeners of the saved work mode
        EventBus.getDefault().post(new ResultEvent<>(5700,workModeInfo.getModeInt()));
        finish();
    }

    /**
     * type picks one detail field: 0 resolution, 1 pirRecord, 2 pirInterval, 3 stayTime, 4
     * wakeUpSens. unitStr is appended only to the displayed strings, never to the stored value.
     * For example, options "5" and "10" with unit "s" display as "5 s" and "10 s", and picking the
     * second stores "10".
     */
    void showWheelPicker(int type, String selectItem, final TextView valueView,final String unitStr){
        String title = workModeInfo.getSetItemNameStr(getActivityContext(),type);
        final ArrayList detailList = workModeInfo.getDetailSetList(type);
        // With no options for this type there is nothing to pick, so no dialog opens.
        if(StringUtils.isEmpty(detailList)) return;
        // The index of the current value becomes the wheel's start position and the baseline for
        // deciding whether the choice changed anything.
        final int selectedIndex = workModeInfo.getDetailSetListValuePos(type,selectItem);
        ArrayList valueList;
        if(!TextUtils.isEmpty(unitStr)){
            valueList = new ArrayList();
            for(int i = 0; i < detailList.size(); i++){
                valueList.add(i,detailList.get(i) + " " + unitStr);
            }
        }else{
            // Without a unit, the displayed list is the same list object as the option values.
            valueList = detailList;
        }
        // A final copy is needed so the anonymous listener below can read the display strings.
        final ArrayList valueTexts = valueList;
        pickerDialog = SingleWheelPickerRoundDialog.newInstance(title,"",valueList,selectedIndex);
        pickerDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pickedIndex = pickerDialog.getSelectedPosition();
                // Picking the start index again leaves the save state alone, but once enabled the
                // button stays enabled even if a later pick restores the old value.
                if(selectedIndex != pickedIndex && !saveButton.isEnabled()){
                    saveButton.setEnabled(true);
                }
                switch (type){
                    case 0:
                        // Resolution and wake-up sensitivity show the raw value, while the three
                        // timed fields show the unit-suffixed text from valueTexts.
                        workModeInfo.detail.resolution = (String) detailList.get(pickedIndex);
                        valueView.setText(workModeInfo.detail.resolution);
                        break;
                    case 1:
                        workModeInfo.detail.pirRecord = (String) detailList.get(pickedIndex);
                        valueView.setText((String) valueTexts.get(pickedIndex));
                        break;
                    case 2:
                        workModeInfo.detail.pirInterval = (String) detailList.get(pickedIndex);
                        valueView.setText((String) valueTexts.get(pickedIndex));
                        break;
                    case 3:
                        workModeInfo.detail.stayTime = (String) detailList.get(pickedIndex);
                        valueView.setText((String) valueTexts.get(pickedIndex));
                        break;
                    case 4:
                        workModeInfo.detail.wakeUpSens = (String) detailList.get(pickedIndex);
                        valueView.setText(workModeInfo.detail.wakeUpSens);
                        break;
                }
                // Closes the dialog and drops the reference after each confirmed choice.
                dismissPicker();
            }
        });
        pickerDialog.show(getSupportFragmentManager(), "workModeActivity");
    }

    @Override
    public void onBackPressed(){
        // Uses the same unsaved-changes check as onTitleClick.
        if(saveButton.isEnabled()){
            showNotSavedDialog();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save and reload buttons are registered with this listener, in initContentView.
        int id = v.getId();
        if (id == R.id.bntSave) {
            saveWorkMode();
        } else if (id == R.id.btnReload) {
            loadWorkMode();
        }
    }

    void dismissPicker(){
        if(pickerDialog != null){
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        Cancelable.removeHandler(getHandler);
        Cancelable.removeHandler(saveHandler);
        dismissPicker();
    }

    /**
     * Handles taps on a mode row (clickType 0) or on one of its five setting rows (clickType 1 to
     * 5). Setting rows map to picker type clickType minus 1, e.g. clickType 3 opens picker type 2,
     * the pirInterval list.
     */
    class ExpandItemClickListener implements View.OnClickListener {

        int position;
        DevWorkModeInfo.WorkModeItem item;
        /**
         * The setting's value text, which the picker updates; null for whole-row mode taps.
         */
        TextView valueView;
        int clickType; //0-mode change 1..5-detail option

        public ExpandItemClickListener(int position, int clickType, DevWorkModeInfo.WorkModeItem item, TextView valueView){
            this.position = position;
            this.clickType = clickType;
            this.item = item;
            this.valueView = valueView;
        }

        @Override
        public void onClick(View v) {
            LogUtils.log("clickType: " + clickType);
            switch (clickType){
                case 0:
                    // Tapping the already selected mode changes nothing and keeps the save state
                    // as it is.
                    if(workModeInfo.getModeInt() == item.getModeValue()) return;
                    if(!saveButton.isEnabled()) saveButton.setEnabled(true);
                    // Switching modes replaces all five settings with the tapped mode's values, so
                    // edits made under the previous mode are dropped.
                    workModeInfo.mode = item.mode;
                    workModeInfo.detail.resolution = item.detail.resolution;
                    workModeInfo.detail.pirRecord = item.detail.pirRecord;
                    workModeInfo.detail.pirInterval = item.detail.pirInterval;
                    workModeInfo.detail.stayTime = item.detail.stayTime;
                    workModeInfo.detail.wakeUpSens = item.detail.wakeUpSens;
                    // A full refresh is needed because both the old and the new selected rows
                    // change their check icon, colors and expanded section.
                    workModeAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    showWheelPicker(0,workModeInfo.detail.resolution,valueView,null);
                    break;
                case 2:
                    // The three timed settings pass "s" so the picker shows units while the stored
                    // value stays bare.
                    showWheelPicker(1,workModeInfo.detail.pirRecord,valueView,"s");
                    break;
                case 3:
                    showWheelPicker(2,workModeInfo.detail.pirInterval,valueView,"s");
                    break;
                case 4:
                    showWheelPicker(3,workModeInfo.detail.stayTime,valueView,"s");
                    break;
                case 5:
                    showWheelPicker(4,workModeInfo.detail.wakeUpSens,valueView,null);
                    break;
            }
        }
    }

    /**
     * Gives an unselected row a checked look while a finger is down and restores it on release or
     * cancel. Selected rows are left untouched.
     */
    class CheckBoxTouchListener implements View.OnTouchListener {

        boolean checked;
        ImageView checkIcon;
        TextView mainTitleView;
        TextView subTitleView;

        public CheckBoxTouchListener(ImageView checkIcon, TextView mainTitleView,TextView subTitleView,boolean checked){
            this.checkIcon = checkIcon;
            this.mainTitleView = mainTitleView;
            this.subTitleView = subTitleView;
            this.checked = checked;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false here and below lets the touch continue, so the row's click listener
            // still fires.
            if(checked) return false;
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                checkIcon.setImageResource(R.drawable.common_btn_checkbox2_h);
                mainTitleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
                subTitleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                checkIcon.setImageResource(R.drawable.common_btn_checkbox2_n);
                mainTitleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
                subTitleView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
            }
            return false;
        }
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    class WorkModeAdapter extends BaseQuickAdapter<DevWorkModeInfo.ModeDetail,BaseViewHolder> {

        public WorkModeAdapter() {
            super(R.layout.item_dev_work_mode);
        }

        @Override
        protected void convert(BaseViewHolder helper, DevWorkModeInfo.ModeDetail item) {
            int position = helper.getAdapterPosition();
            FrameLayout fLayoutItem = helper.getView(R.id.fLayoutItem);
            ImageView ivCheck = helper.getView(R.id.ivCheck);
            TextView tvMainTitle = helper.getView(R.id.tvMainTitle);
            TextView tvSubTitle = helper.getView(R.id.tvSubTitle);
            boolean currentChecked = false;
            // Selection is decided by the shared workModeInfo, not by adapter state, so
            // notifyDataSetChanged after a mode change redraws the check marks.
            if(workModeInfo.getModeInt() == item.getModeValue()){
                currentChecked = true;
                ivCheck.setImageResource(R.drawable.common_btn_checkbox2_h);
                tvMainTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
                tvMainTitle.setText(item.getTitle(getActivityContext()));
                tvSubTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c10));
                String subTitle = item.getSubTitle(getActivityContext());
                // A mode without a subtitle hides that line instead of showing empty text.
                if(subTitle == null){
                    tvSubTitle.setVisibility(View.GONE);
                }else{
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(subTitle);
                }
                // The selected row hides its divider and shows the expanded settings section.
                helper.setGone(R.id.vDividerLine,false);
                helper.setGone(R.id.lLayoutExpand,true);
                // Whether a setting row appears depends on the mode's own default detail, but the
                // value shown comes from the edited workModeInfo.detail, so picker changes survive
                // a rebind.
                if(item.detail.resolution != null){
                    helper.setGone(R.id.fLayoutExpandItem1,true);
                    helper.setText(R.id.tvItemTitle1,getActivityContext().getString(R.string.device_wm_resolution));
                    helper.setText(R.id.tvItemParam1,workModeInfo.detail.resolution);
                    // The arrow and the tap target are only added for expandable modes; otherwise
                    // the settings are shown read-only.
                    helper.setGone(R.id.ivArrow1,item.isExpandable());
                    if(item.isExpandable()){
                        helper.getView(R.id.fLayoutExpandItem1).setOnClickListener(new ExpandItemClickListener(position, 1, item, (TextView) helper.getView(R.id.tvItemParam1)));
                    }
                }else{
                    helper.setGone(R.id.fLayoutExpandItem1,false);
                }
                if(item.detail.pirRecord != null){
                    helper.setGone(R.id.fLayoutExpandItem2,true);
                    helper.setText(R.id.tvItemTitle2,getActivityContext().getString(R.string.device_wm_pirRecord));
                    // The three timed settings append " s" here, matching the suffix the picker
                    // adds to its display list.
                    helper.setText(R.id.tvItemParam2,workModeInfo.detail.pirRecord + " s");
                    helper.setGone(R.id.ivArrow2,item.isExpandable());
                    if(item.isExpandable()){
                        helper.getView(R.id.fLayoutExpandItem2).setOnClickListener(new ExpandItemClickListener(position, 2, item, (TextView) helper.getView(R.id.tvItemParam2)));
                    }
                }else{
                    helper.setGone(R.id.fLayoutExpandItem2,false);
                }
                if(item.detail.pirInterval != null){
                    helper.setGone(R.id.fLayoutExpandItem3,true);
                    helper.setText(R.id.tvItemTitle3,getActivityContext().getString(R.string.device_wm_pirInterval));
                    helper.setText(R.id.tvItemParam3,workModeInfo.detail.pirInterval + " s");
                    helper.setGone(R.id.ivArrow3,item.isExpandable());
                    if(item.isExpandable()){
                        helper.getView(R.id.fLayoutExpandItem3).setOnClickListener(new ExpandItemClickListener(position, 3, item, (TextView) helper.getView(R.id.tvItemParam3)));
                    }
                }else{
                    helper.setGone(R.id.fLayoutExpandItem3,false);
                }
                if(item.detail.stayTime != null){
                    helper.setGone(R.id.fLayoutExpandItem4,true);
                    helper.setText(R.id.tvItemTitle4,getActivityContext().getString(R.string.device_wm_stayTime));
                    helper.setText(R.id.tvItemParam4,workModeInfo.detail.stayTime + " s");
                    helper.setGone(R.id.ivArrow4,item.isExpandable());
                    if(item.isExpandable()){
                        helper.getView(R.id.fLayoutExpandItem4).setOnClickListener(new ExpandItemClickListener(position, 4, item, (TextView) helper.getView(R.id.tvItemParam4)));
                    }
                }else{
                    helper.setGone(R.id.fLayoutExpandItem4,false);
                }
                if(item.detail.wakeUpSens != null){
                    helper.setGone(R.id.fLayoutExpandItem5,true);
                    helper.setText(R.id.tvItemTitle5,getActivityContext().getString(R.string.device_wm_wakeupsen));
                    helper.setText(R.id.tvItemParam5,workModeInfo.detail.wakeUpSens);
                    helper.setGone(R.id.ivArrow5,item.isExpandable());
                    if(item.isExpandable()){
                        helper.getView(R.id.fLayoutExpandItem5).setOnClickListener(new ExpandItemClickListener(position, 5, item, (TextView) helper.getView(R.id.tvItemParam5)));
                    }
                }else{
                    helper.setGone(R.id.fLayoutExpandItem5,false);
                }
            }else{
                ivCheck.setImageResource(R.drawable.common_btn_checkbox2_n);
                tvMainTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
                tvMainTitle.setText(item.getTitle(getActivityContext()));
                tvSubTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.c70));
                String subTitle = item.getSubTitle(getActivityContext());
                if(subTitle == null){
                    tvSubTitle.setVisibility(View.GONE);
                }else{
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(subTitle);
                }
                // Collapsed rows show their divider and hide the settings section.
                helper.setGone(R.id.vDividerLine,true);
                helper.setGone(R.id.lLayoutExpand,false);
            }
            // The last row never shows a divider, whether or not it is selected.
            if(position == getData().size() - 1){
                helper.setGone(R.id.vDividerLine,false);
            }
            // Both touch and click listeners sit on the same row view; the touch listener only
            // changes styling, so the click still reaches ExpandItemClickListener with type 0.
            fLayoutItem.setOnTouchListener(new CheckBoxTouchListener(ivCheck,tvMainTitle,tvSubTitle,currentChecked));
            helper.getView(R.id.fLayoutItem).setOnClickListener(new ExpandItemClickListener(position,0,item,null));

        }
    }

}
