/*
 * Shows one device channel's alarm messages as a pager with one page per day picked in a date
 * strip, with an optional event-type filter and an edit mode for deleting and marking messages.
 * parseIntent reads the device and channel ids and builds the pager adapter, and initViews then
 * wires the title bar, the bottom menu, the pager and the filter, so parseIntent has to run first.
 * Date changes set the adapter's date and reapply the stored filter, and the filter dialog pushes
 * its choice to the current page. Edit mode is kept in step with the message fragments through
 * named ExitEditModeEvent posts on EventBus, in both directions.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.AlarmPagerAdapter;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.ui.widget.MessageDateView;
import com.mm.android.messagemodule.ui.widget.ViewPagerNoCache;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.CommonData;
import com.mm.android.mobilecommon.dialog.GridDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ViewEnableUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmMessageActivity extends BaseMvpFragmentActivity implements View.OnClickListener,
        MessageDateView.DayChangeListener {
    protected String channelName;
    protected ViewPagerNoCache viewPager;
    protected MessageDateView dateView;
    protected View menuLayout, deleteButton, markButton;
    protected String channelId, deviceId;
    protected Button backButton, rightButton, rightButton2;
    /**
     * Rebuilt on every parseIntent call; it supplies the current page to every action that works
     * on messages.
     */
    protected AlarmPagerAdapter pagerAdapter;
    /**
     * True while the bottom delete/mark menu is shown and the back button acts as select-all;
     * enterEditMode and exitEditMode return early when it already has the requested value.
     */
    protected boolean editMode = false;
    protected TextView titleView;
    protected View centerLayout;
    protected ViewGroup filterParent;
    protected TextView filterTextView;
    /**
     * Filter dialog entries, with "All" first; built only when the filter bar is shown, and its
     * contents are replaced in place on each dialog confirm so the next opening shows the last
     * choice.
     */
    protected ArrayList<CommonData> eventTypeList;
    protected RelativeLayout filterIconContainer;
    /**
     * LabelType names last confirmed in the filter dialog; null until a confirm happens on an
     * AlarmMessageFragment page, and reapplied on each date change.
     */
    private List<String> selectedEventTypes;

    // Whether the channel supports any event type that can be filtered
    private boolean shouldShowFilter(DHChannel channel) {
        if (channel == null) {
            return false;
        }
        // The device is needed for the TimingGraphics and cloud capacity checks below, so a
        // channel whose device is not cached gets no filter.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (device == null) {
            return false;
        }
        // Each condition here adds at least one entry after "All" in initFilterItems, so a visible
        // filter always offers a real choice; the motion abilities are not checked here, so a
        // channel with only motion detection gets no filter bar.
        return channel.hasAbilityInDevice("HeaderDetect")
                || channel.hasAbilityInDevice("AiHuman")
                || channel.hasAbilityInDevice("VideoMotionSMD")
                || channel.hasAbilityInDevice("SMDH")
                || channel.hasAbilityInDevice("AiCar")
                || channel.hasAbilityInDevice("FaceDetect")
                || channel.hasAbilityInDevice("AbAlarmSound")
                || (device.hasAbility("TimingGraphics") && device.hasCloudCapacity(63))
                || (device.hasAbility("TimingGraphics") && device.hasCloudCapacity(62))
                || channel.hasAbilityInDevice("CRH")
                || channel.hasAbilityInDevice("CLH")
                || channel.hasAbilityInDevice("CRC")
                || channel.hasAbilityInDevice("CLC")
                || channel.hasAbilityInDevice("CRA")
                || channel.hasAbilityInDevice("CLA")
                || channel.hasAbilityInDevice("CallAbility")
                || channel.hasAbilityInDevice("CAV2")
                || channel.hasVasRight(VasRight.VasSupportRight.RightName.human)
                || channel.hasVasRight(VasRight.VasSupportRight.RightName.pet)
                || channel.hasVasRight(VasRight.VasSupportRight.RightName.vehicle)
                || channel.hasVasRight(VasRight.VasSupportRight.RightName.parcel);
    }

    /**
     * Reached only from a click on the filter bar, which gets its click listener only when
     * initFilter has also built eventTypeList.
     */
    private void showFilterDialog() {
        GridDialog dialog = GridDialog.newInstance(getString(R.string.play_module_event_type), eventTypeList);
        dialog.setOnConfirmListener(new GridDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList<CommonData> list, ArrayList<CommonData> selectList) {
                // The dialog returns the full list with updated selection flags; copying it into
                // the same list keeps that selection for the next opening.
                eventTypeList.clear();
                eventTypeList.addAll(list);
                updateFilterIcons(selectList);
                if (!selectList.isEmpty()) {
                    LogUtils.debug("33084", " select type = " + selectList.get(0).getKey());
                }
                // When the current page is not an AlarmMessageFragment, the icons still change but
                // no filter is applied and selectedEventTypes keeps its old value.
                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof AlarmMessageFragment) {
                    List<String> selectTypeList = new ArrayList<>();
                    if (!selectList.isEmpty()) {
                        for (CommonData commonData : selectList) {
                            // Keys that are not Strings are skipped; every entry built in
                            // initFilterItems uses a LabelType name as its key.
                            if (commonData.getKey() instanceof String) {
                                selectTypeList.add((String) commonData.getKey());
                            }
                        }
                    }
                    ((AlarmMessageFragment) pagerAdapter.getCurrentFragment()).refreshWithFilter(selectTypeList);
                    // Stored after the refresh so onDateSelected can apply the same filter to
                    // other days and enterEditMode can tell whether a specific type is selected.
                    selectedEventTypes = selectTypeList;
                }
            }
        });
        dialog.setCancelOnOutside(true);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "GridDialog");
    }

    private void updateFilterIcons(ArrayList<CommonData> list) {
        // Icons from the previous selection are removed first, so each confirm redraws from
        // scratch.
        filterIconContainer.removeAllViews();
        // Only the first selected entry is checked for "All"; an empty selection falls to the else
        // branch, which clears the text and adds no icons.
        if (!list.isEmpty() && (list.get(0)).isAllItem(UniAlarmMessageInfo.LabelType.allAlarm.name())) {
            filterTextView.setText(R.string.play_module_event_type_all);
        } else {
            filterTextView.setText("");
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(getActivityContext());
                imageView.setImageResource(list.get(i).getDrawableResId());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each icon's left margin grows by 20dp, so they overlap in a row: with three
                // types the margins are 0, 20dp and 40dp.
                params.setMargins(0 + ScreenUtils.dp2px(getActivityContext(), 20.0F) * i, 0, 0, 0);
                filterIconContainer.addView(imageView, params);
            }
        }
    }

    @Override
    protected void parseIntent() {
        channelName = getIntent().getStringExtra("CHANNEL_NAME");
        channelId = getIntent().getStringExtra(AlarmMessageFragment.childIdKey);
        deviceId = getIntent().getStringExtra(AlarmMessageFragment.deviceIdKey);
        String deviceType = getIntent().getStringExtra("deviceType");
        // A new adapter is made on each call, so a new intent starts from fresh pages for the new
        // channel.
        pagerAdapter = new AlarmPagerAdapter(getSupportFragmentManager(), channelId, deviceId, deviceType, channelName);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.message_module_activity_alarm_message);
    }

    protected void enterEditMode(boolean post) {
        if (editMode) {
            return;
        }
        // With a specific event type filtered and the filter bar visible, the back button is
        // hidden for the whole edit session, so select-all is not offered; otherwise it turns into
        // an unchecked select-all box.
        if (selectedEventTypes != null && !selectedEventTypes.isEmpty()
                && !selectedEventTypes.contains(UniAlarmMessageInfo.LabelType.allAlarm.name())
                && filterParent.getVisibility() == View.VISIBLE) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            updateBackButton(true, false);
        }
        editMode = true;
        updateRightButton(editMode);
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.startAnimation(AnimationUtils.loadAnimation(menuLayout.getContext(),
                R.anim.abc_slide_in_bottom));
        // Delete and mark stay disabled until the fragments report a selection through the
        // selectcount event.
        ViewEnableUtils.setEnabled(false, deleteButton, markButton);
        dateView.setVisibility(View.GONE);
        dateView.startAnimation(AnimationUtils.loadAnimation(menuLayout.getContext(),
                R.anim.message_module_date_view_slide_out));
        // Callers acting on the user's own input pass true so the fragments switch too; handlers
        // reacting to a fragment's event pass false because the fragment already knows.
        if (post) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("edit", editMode);
            EventBus.getDefault().post(new ExitEditModeEvent(
                    "event_message_editmode", bundle));
        }
    }

    protected void exitEditMode(boolean post) {
        if (!editMode) {
            return;
        }
        // Brings back the button that enterEditMode hid while a filter was active.
        if (backButton.getVisibility() == View.GONE) {
            backButton.setVisibility(View.VISIBLE);
        }
        editMode = false;
        updateBackButton(editMode, false);
        updateRightButton(editMode);
        // The slide-out animation is started before the menu is set to GONE.
        menuLayout.startAnimation(AnimationUtils.loadAnimation(menuLayout.getContext(),
                R.anim.abc_slide_out_bottom));
        menuLayout.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        dateView.startAnimation(AnimationUtils.loadAnimation(menuLayout.getContext(),
                R.anim.message_module_date_view_slide_in));
        if (post) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("edit", editMode);
            EventBus.getDefault().post(new ExitEditModeEvent(
                    "event_message_editmode", bundle));
        }
    }

    protected void updateBackButton(boolean editBack, boolean selected) {
        // Does nothing before initTitleBar has found the button.
        if (backButton == null) {
            return;
        }

        // In edit mode the back button shows the check-all image, and its selected state shows
        // whether every message is checked.
        if (editBack) {
            backButton.setBackgroundResource(R.drawable.message_module_common_title_check_all);
            if (selected) {
                backButton.setSelected(true);
            } else {
                backButton.setSelected(false);
            }
        } else {
            backButton.setBackgroundResource(R.drawable.mobile_common_title_back);
        }
    }

    protected void updateEditTitle(boolean isAllChecked) {
        // Outside edit mode the back button keeps its normal back image, so select-all state is
        // ignored.
        if (!editMode) {
            return;
        }

        updateBackButton(true, isAllChecked);
    }

    protected void updateRightButton(boolean isEditMode) {
        if (rightButton == null) {
            return;
        }

        if (isEditMode) {
            rightButton.setBackgroundResource(R.drawable.message_module_common_title_save);
        } else {
            rightButton.setBackgroundResource(R.drawable.message_module_common_title_edit);
        }
    }

    protected void toggleSelectAll(View view) {
        // The new state is the opposite of the button's current state: an unchecked button posts
        // selectAll=true.
        final boolean currentSelect = !view.isSelected();
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectAll", currentSelect);
        EventBus.getDefault().post(new ExitEditModeEvent(
                "event_message_select_all", bundle));
        // This runs only in edit mode, so updateEditTitle sets the button's selected state to
        // currentSelect through updateBackButton.
        updateEditTitle(currentSelect);
        view.setSelected(view.isSelected());
        // After select-all, delete and mark become enabled; after clearing all, both are disabled.
        ViewEnableUtils.setEnabled(view.isSelected(), deleteButton, markButton);
    }

    protected void initMenuViews() {
        menuLayout = findViewById(R.id.include_menu);
        deleteButton = findViewById(R.id.menu_delete_btn);
        deleteButton.setOnClickListener(this);
        markButton = findViewById(R.id.menu_mark_btn);
        markButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // initTitleBar needs channelName from parseIntent, and initViewPager must run before
        // initFilter because initFilter uses dateView.
        initTitleBar();
        initMenuViews();
        initViewPager();
        initFilter();
    }

    protected void initFilter() {
        // Looked up even when the method returns early, because enterEditMode reads its
        // visibility; on an early return the bar keeps its layout default visibility.
        filterParent = (ViewGroup) findViewById(R.id.rl_filter_parent);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(channelId)) {
            return;
        }
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        if (channel == null) {
            return;
        }
        if (shouldShowFilter(channel)) {
            filterIconContainer = (RelativeLayout) findViewById(R.id.filter_icon_parent);
            filterTextView = (TextView) findViewById(R.id.tv_filter);
            filterTextView.setText(R.string.play_module_event_type_all);
            filterParent.setOnClickListener(this);
            filterParent.setVisibility(View.VISIBLE);
            // The date strip is given 5 as its setNumberPager value with the filter bar and 7
            // without it.
            dateView.setNumberPager(5);
            initFilterItems(channel);
        } else {
            filterParent.setVisibility(View.GONE);
            dateView.setNumberPager(7);
        }
    }

    protected void initFilterItems(DHChannel channel) {
        eventTypeList = new ArrayList<>();
        // The "All" entry comes first, is selected by default and uses 0 as its icon resource;
        // updateFilterIcons shows text instead of icons for it.
        CommonData commonData = new CommonData<>(getString(R.string.play_module_event_type_all), 0,
                R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.allAlarm.name());
        commonData.setSelect(true);
        eventTypeList.add(commonData);
        // Not null-checked here; this runs only after shouldShowFilter has confirmed the device is
        // cached.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        // VideoMotionSMD is also in the vehicle check below, so a channel with it gets both a
        // human and a vehicle entry.
        boolean isSupportHuman = channel.hasAbilityInDevice("HeaderDetect")
                || channel.hasAbilityInDevice("AiHuman")
                || channel.hasAbilityInDevice("VideoMotionSMD")
                || channel.hasAbilityInDevice("SMDH")
                || channel.hasAbilityInDevice("CRH")
                || channel.hasAbilityInDevice("CLH");
        boolean sc63 = device.hasAbility("TimingGraphics") && device.hasCloudCapacity(63);
        boolean sc62 = device.hasAbility("TimingGraphics") && device.hasCloudCapacity(62);
        // Entries are added in a fixed order: human, vehicle, pet, package, sound, motion, face,
        // then call.
        if (isSupportHuman || sc63 || sc62 || channel.hasVasRight(VasRight.VasSupportRight.RightName.human)) {
            commonData = new CommonData<>(getString(R.string.human),
                    R.drawable.livepreview_icon_person, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.humanAlarm.name());
            eventTypeList.add(commonData);
        }
        if (channel.hasAbilityInDevice("AiCar")
                || channel.hasAbilityInDevice("VideoMotionSMD")
                || channel.hasAbilityInDevice("CRC")
                || channel.hasAbilityInDevice("CLC")
                || channel.hasVasRight(VasRight.VasSupportRight.RightName.vehicle)) {
            commonData = new CommonData<>(getString(R.string.play_module_event_type_vehicle),
                    R.drawable.livepreview_icon_vehicle, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.carAlarm.name());
            eventTypeList.add(commonData);
        }
        if (channel.hasAbilityInDevice("CRA")
                || channel.hasAbilityInDevice("CLA")
                || channel.hasVasRight(VasRight.VasSupportRight.RightName.pet)) {
            commonData = new CommonData<>(getString(R.string.play_moudle_message_pet),
                    R.drawable.livepreview_icon_vehicle_petdetection, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.petAlarm.name());
            eventTypeList.add(commonData);
        }

        if (channel.hasVasRight(VasRight.VasSupportRight.RightName.parcel)) {
            commonData = new CommonData<>(getString(R.string.message_filter_package),
                    R.drawable.ai_icon_package, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.packageAlarm.name());
            eventTypeList.add(commonData);
        }
        if (channel.hasAbilityInDevice("AbAlarmSound")) {
            commonData = new CommonData<>(getString(R.string.play_module_event_type_sound),
                    R.drawable.livepreview_icon_abnormalsound, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.abSoundAlarm.name());
            eventTypeList.add(commonData);
        }

        // Motion abilities add an entry here, but they alone do not make the filter bar visible.
        if (channel.hasAbilityInDevice("AlarmMD")
                || channel.hasAbilityInDevice("MobileDetect")
                || channel.hasAbilityInDevice("AlarmPIR")
                || channel.hasAbilityInDevice("AlarmPIRV2")
                || channel.hasAbilityInDevice("AlarmPIRV3")
                || channel.hasAbilityInDevice("CRMD")) {
            commonData = new CommonData<>(getString(R.string.play_module_event_type_motion),
                    R.drawable.message_icon_moveperson, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.motionAlarm.name());
            eventTypeList.add(commonData);
        }
        if (channel.hasAbilityInDevice("FaceDetect")) {
            commonData = new CommonData<>(getString(R.string.play_module_event_type_face),
                    R.drawable.livepreview_icon_face, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.faceAlarm.name());
            eventTypeList.add(commonData);
        }
        if (channel.hasAbilityInDevice(("CallAbility")) || channel.hasAbilityInDevice("CAV2")) {
            commonData = new CommonData<>(getString(R.string.common_call),
                    R.drawable.ai_icon_hujiao, R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.callAlarm.name());
            eventTypeList.add(commonData);
        }
    }

    protected void initViewPager() {
        viewPager = (ViewPagerNoCache) findViewById(R.id.alarm_message_viewpager);
        dateView = (MessageDateView) findViewById(R.id.alarm_message_date_view);
        dateView.setDayChangeListener(this);

        // Swiping is turned off, so the page changes only through the date strip.
        viewPager.setScrollable(false);
        viewPager.setAdapter(pagerAdapter);
        // refresh returns the date strip's starting position, which selects the first page to
        // show.
        onDateSelected(dateView.refresh());

    }

    protected void onDateSelected(int position) {
        List<Date> dateList = dateView.getDateList();

        // A position outside the strip's date list, or a missing list, is ignored and the page
        // stays the same.
        if (dateList == null || position >= dateList.size()) {
            return;
        }
        pagerAdapter.setDate(dateList.get(position));

        // An empty or never-set filter is not pushed, so the adapter keeps whatever filters it
        // already has.
        if (selectedEventTypes != null && selectedEventTypes.size() > 0) {
            pagerAdapter.setFilters(selectedEventTypes);
        }

        // The adapter's date and filters are set before switching, so the new page loads with
        // them.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_delete_btn) {
            showDeleteMenu();
        } else if (id == R.id.menu_mark_btn) {
            markMessages();
        } else if (id == R.id.title_back) {
            // The back button has two roles: select-all in edit mode, and closing the screen
            // otherwise.
            if (editMode) {
                toggleSelectAll(v);
            } else {
                v.setSelected(false);
                finish();
            }
        } else if (id == R.id.title_right_txt) {
            onRightButtonClick();
        } else if (id == R.id.rl_filter_parent) {
            showFilterDialog();
        } else if (id == R.id.title_right2_txt) {
            openSetting();
        }
    }

    protected void onRightButtonClick() {
        // Edit mode can only be toggled when the current page is an AlarmMessageFragment that has
        // messages.
        BaseFragment fragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if (fragment == null || !(fragment instanceof AlarmMessageFragment)) {
            return;
        }
        if (!((AlarmMessageFragment) fragment).hasMessages()) {
            return;
        }
        if (editMode) {
            exitEditMode(true);
        } else {
            enterEditMode(true);
        }

    }

    protected void showDeleteMenu() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if (fragment == null || !(fragment instanceof AlarmMessageFragment)) {
            return;
        }
        if (!((AlarmMessageFragment) fragment).hasMessages()) {
            return;
        }
        // Two entries, delete and cancel, with cancel set apart by a top margin; only delete
        // triggers any action in showBottomMenu.
        ArrayList<CommonMenu4Lc> list = new ArrayList<>();
        CommonMenu4Lc menu = new CommonMenu4Lc();
        menu.setStringId(R.string.common_delete);
        menu.setColorId(R.color.c30);
        menu.setDrawId(R.drawable.message_module_greyline_btn);
        menu.setTextSize(getResources().getDimensionPixelSize(R.dimen.message_module_text_size_large));
        list.add(menu);
        menu = new CommonMenu4Lc();
        menu.setStringId(R.string.common_cancel);
        menu.setColorId(R.color.c40);
        menu.setDrawId(R.drawable.message_module_greyline_btn);
        menu.setTextSize(getResources().getDimensionPixelSize(R.dimen.message_module_text_size_large));
        menu.setMargins(0, getResources().getDimensionPixelSize(R.dimen.message_module_dp_10), 0, 0);
        list.add(menu);
        showBottomMenu(list);
    }

    protected void markMessages() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if (fragment == null || !(fragment instanceof AlarmMessageFragment)) {
            return;
        }
        if (!((AlarmMessageFragment) fragment).hasMessages()) {
            return;
        }
        // The fragments do the marking; this activity only sends the request.
        EventBus.getDefault().post(new ExitEditModeEvent(
                "event_message_mark"));
    }

    protected void initTitleBar() {
        backButton = (Button) findViewById(R.id.title_back);
        rightButton = (Button) findViewById(R.id.title_right_txt);
        rightButton2 = (Button) findViewById(R.id.title_right2_txt);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText(channelName);
        centerLayout = findViewById(R.id.layout_center);
        centerLayout.setOnClickListener(this);
        // Needs deviceId and channelId from parseIntent.
        updateRightButton2();
    }

    public void updateRightButton2() {
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        if (channel == null || channel.getHumanStrategyStatus() == null) {
            rightButton2.setVisibility(View.GONE);
            return;
        }

        // The strategy button can show only when the channel's human strategy status is "using" or
        // "expired".
        boolean result = channel.getHumanStrategyStatus().equals(DHChannel.HumanStrategyStatus.using.name())
                || channel.getHumanStrategyStatus().equals(DHChannel.HumanStrategyStatus.expired.name());

        // A shared channel also needs the videoRecord function; for example, a shared channel with
        // status "using", that function, TimingGraphics and the OEM entry enabled shows the
        // button.
        if (!result || channel.isShared() && !DeviceUtils.hasFunction(channel, DHDevice.Function.videoRecord.name())
                || !channel.hasAbilityInDevice("TimingGraphics")
                || !OemConfigManager.getInstance().isStrategyEntryEnabled()) {
            rightButton2.setVisibility(View.GONE);
        } else {
            rightButton2.setVisibility(View.VISIBLE);
        }

    }

    public void openSetting() {
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        if (channel == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("device_id", deviceId);
        // The channel id is taken from the cached channel rather than from the intent extra.
        bundle.putSerializable("channel_id", channel.getChannelId());
        ProviderLocator.getTimeLineProvider().openHumanStrategySetting(this, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so parseIntent reads the new extras instead of the old ones.
        setIntent(intent);
        parseIntent();
        initViews();
        if (dateView != null) {
            dateView.refresh();
        }
        // A new intent always leaves edit mode and tells the fragments; on a screen not in edit
        // mode this call does nothing.
        exitEditMode(true);
        titleView.setText(channelName);
    }


    @Override
    public void onDateChange(int position, Date date) {
        onDateSelected(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The alarm cache is cleared and the result event posted before super.onDestroy runs.
        MessageManager.getInstance().clearAlarmCache();
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_alarm_message_result"));
        super.onDestroy();
    }

    protected void showBottomMenu(ArrayList<CommonMenu4Lc> list) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                // Only the delete entry posts an event; cancel just lets the dialog close.
                if (item.getStringId() == R.string.common_delete) {
                    EventBus.getDefault().post(new ExitEditModeEvent("event_message_delete"));
                }
            }
        });
        Bundle args = new Bundle();
        // The menu entries reach the dialog through its arguments under the key "BUTTON_KEY_LIST".
        args.putParcelableArrayList("BUTTON_KEY_LIST", list);
        bottomMenuDialog.setArguments(args);
        bottomMenuDialog.show(getSupportFragmentManager(), BottomMenuDialog.class.getSimpleName());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in edit mode goes through onRightButtonClick and is always consumed, so if that
            // method returns early (no messages) the screen stays in edit mode.
            if (editMode) {
                onRightButtonClick();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof ExitEditModeEvent) {
            String eventName = event.getName();
            switch (eventName) {
                // Passes false because the fragment that posted this already left edit mode.
                case "event_message_exit_editmode":
                    exitEditMode(false);
                    break;
                case "event_message_forbid_editmode":
                    rightButton.setEnabled(false);
                    break;
                case "event_message_allow_editmode":
                    rightButton.setEnabled(true);
                    break;
                // With 3 of 5 selected, delete and mark are enabled and the select-all box is
                // unchecked; with 0 of 5 both are disabled.
                case "event_message_selectcount_change":
                    ExitEditModeEvent exitEditModeEvent = (ExitEditModeEvent) event;
                    boolean selectOne = exitEditModeEvent.getSelectedCount() > 0;
                    boolean selectAll = exitEditModeEvent.getSelectedCount() >= exitEditModeEvent.getTotalCount();
                    // When everything is selected the box is left as it is rather than checked;
                    // with 0 of 0 selected the count counts as "all", so only the buttons are
                    // disabled.
                    if (!selectAll) {
                        updateEditTitle(false);
                    }
                    ViewEnableUtils.setEnabled(selectOne, deleteButton, markButton);
                    break;
                case "event_message_new_alarm_message_refresh":
                    if (dateView != null) {
                        dateView.refresh();
                    }
                    break;
                case "event_message_sweep_enable":
                    boolean enable = false;
                    // Without extras the right button keeps its current visibility.
                    Bundle extras = ((ExitEditModeEvent) event).getExtras();
                    if (extras != null) {
                        enable = extras.getBoolean("enable");
                        rightButton.setVisibility(enable ? View.VISIBLE : View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
