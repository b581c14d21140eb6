/*
 * Shows the device-local record list for one channel, on top of BaseRecordQueryFragment, with a
 * switch title bar whose cloud tab hands the user over to the cloud record list. readArguments
 * sets the query to DeviceLocal records of the DeviceAll type, takes an optional starting day and
 * looks up the channel in the device cache. The channel's localRecordDownload right decides
 * whether an edit icon is offered and what the download button does. Day changes made here are
 * posted on the EventBus for the cloud side, and cloud-side day changes come back through
 * handleEventOnUI. Selection mode is toggled from title position 3 and shown by
 * onSelectionChanged.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AlarmRecordAdapter;
import com.mm.android.playmodule.eventbus.event.CloudRecordQueryEvent;
import com.mm.android.playmodule.eventbus.event.RecordEvent;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.utils.ImagePathCacheKey;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceRecordQueryFragment extends BaseRecordQueryFragment
        implements CommonSwitchTitle.OnTitleClickListener {
    /**
     * Assigned in initTitleBar, so every title helper below needs createContentView to have run
     * first.
     */
    private CommonSwitchTitle titleBar;
    /**
     * Cached channel from the device cache, filled in readArguments and re-read on each
     * CloudStorageEvent; while null, download clicks do nothing and no right picture is shown.
     */
    private DHChannel channel;

    /**
     * Leaves title view 1 enabled, the one whose click in onTitleClick switches to the cloud list,
     * and view 2 disabled; used at setup and again on an enable_title_tap event.
     */
    private void refreshTitleBar() {
        ScreenUtils.setViewEnabled(false, titleBar.getTitleView(2));
        ScreenUtils.setViewEnabled(true, titleBar.getTitleView(1));
    }

    /**
     * Sends the calendar from getCalendar() as it is, while postCalendarSyncEvent sends a clone.
     */
    private void postCloudRecordQueryEvent() {
        int goCloudRecordQueryId = R.id.go_cloud_record_query;
        EventBus.getDefault().post(new CloudRecordQueryEvent(goCloudRecordQueryId, getCalendar()));
    }

    /**
     * The fast-double-click check keeps two quick taps from stacking two fragments; with no
     * activity or no arguments it does nothing.
     */
    private void openHumanRecordQuery() {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (getArguments() == null) {
            return;
        }

        Fragment fragment = new HumanDeviceRecordQueryFragment();
        Bundle b = getArguments();
        // The fragment's own arguments Bundle is reused, so its "calendar" entry is also
        // overwritten with the current day, and the new fragment opens on that same day.
        b.putSerializable("calendar", getCalendar());
        fragment.setArguments(b);
        // The BaseRecordQueryFragment tag is what onBackPressed searches for to forward back
        // presses, and the back-stack entry lets the pushed fragment pop itself.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content_fragment, fragment, BaseRecordQueryFragment.class.getSimpleName())
                .addToBackStack(null).commit();
    }

    /**
     * Without OEM record switching or without cloud storage support for the user, the switch is
     * hidden and a plain device-record title is shown; otherwise the bar stays as initTitleBar
     * built it.
     */
    private void initTitleText() {
        if (!OemConfigManager.getInstance().isRecordSwitchSupported()
                || !ProviderLocator.getUserProvider().isCloudStorageSupported()) {
            titleBar.setSwitchVisible(false);
            titleBar.setTitleCenter(R.string.play_module_device_record);
        }
    }

    private void initTitleBar(final View rootView) {
        titleBar = (CommonSwitchTitle) rootView.findViewById(R.id.common_switch_title);

        // The edit selector is the second icon only for a channel that is not shared and has the
        // localRecordDownload right; otherwise 0 is passed in its place.
        if (channel != null && channel != null && !channel.isShared() && channel.hasVasRight(
                (VasRight.VasSupportRight.RightType.localRecordDownload))) {
            titleBar.init(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector, R.drawable.play_module_record_list_cloud_selector,
                    R.drawable.play_module_record_list_device_selector);
        } else {
            titleBar.init(R.drawable.play_module_common_title_back, 0, R.drawable.play_module_record_list_cloud_selector,
                    R.drawable.play_module_record_list_device_selector);
        }

        titleBar.setOnTitleClickListener(this);
        // Sets the initial tab state before the user can tap anything.
        refreshTitleBar();
        titleBar.setVisibleBottomDivider(View.GONE);
    }

    // position 3 is the right title item, 0 the left one
    private void setTitleIcon(int id, int type) {
        // Any position other than 3 or 0 is ignored.
        if (type == 3) {
            titleBar.setIconRight(id);
        } else if (type == 0) {
            titleBar.setIconLeft(id);
        }
    }

    /**
     * Same position mapping as setTitleIcon, applied to title text.
     */
    private void setTitleText(int id, int type) {
        if (type == 3) {
            titleBar.setTitleRight(id);
        } else if (type == 0) {
            titleBar.setTitleLeft(id);
        }
    }

    /**
     * Position 0 is the left item, 3 the right edit item, and 1 the cloud tab.
     */
    @Override
    public void onTitleClick(int item) {
        switch (item) {
            case 0:
                if (adapter != null && isAdapterInSelectionMode()) {
                    AlarmRecordAdapter alarmRecordAdapter = adapter;
                    // In selection mode the left item selects or clears all, as isAdapterListReady
                    // decides for the current list; outside it, the left item finishes with a
                    // result.
                    alarmRecordAdapter.setAllSelected(isAdapterListReady(alarmRecordAdapter));
                } else {
                    finishWithResult();
                }
                break;
            case 3:
                boolean editMode = isAdapterInSelectionMode();
                // Example: not in edit mode with an empty list, so there is nothing to select and
                // the tap is ignored.
                if (adapter != null && !editMode && adapter.isEmpty()) {
                    break;
                }
                // Inverts the mode: editMode true leads to setAdapterLoading(false), which leaves
                // selection mode.
                setAdapterLoading(!editMode);
                break;
            case 1:
                // switch over to the cloud record list
                postCloudRecordQueryEvent();
                // The cloud query event goes first, then the day sync, then enableTitleTap.
                postCalendarSyncEvent();
                enableTitleTap();
                break;
            default:
                break;
        }
    }

    @Override
    public AlarmRecordAdapter createAdapter() {
        return new AlarmRecordAdapter(getActivity(), deviceSncode);
    }

    @Override
    protected void setListVisible(boolean listVisible) {
        // The right edit item (position 3) is enabled only while the list is visible.
        titleBar.setIconEnabled(listVisible, 3);
    }

    /**
     * 同步录像查询的日期
     */
    protected void postCalendarSyncEvent() {
        int calendarSyncFromDeviceRecordId = R.id.calendar_sync_from_device_record;
        // A clone is sent so that a receiver changing its calendar does not move this fragment's
        // day.
        EventBus.getDefault().post(new RecordEvent(calendarSyncFromDeviceRecordId, (Calendar) getCalendar().clone()));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The left icon shows select-all while isLoading is true and select otherwise.
        setTitleIcon(isLoading ? R.drawable.common_nav_icon_selectall : R.drawable.common_nav_icon_select, 0);
    }

    @Override
    public void handleEventOnUI(RecordEvent cloudRecordEvent) {
        // Only day syncs from the cloud list and title re-enable requests are handled; other event
        // ids are ignored.
        if (cloudRecordEvent.getId() == R.id.calendar_sync_from_cloud_record) {
            Calendar calendar = cloudRecordEvent.getCalendar();
            LogUtils.debug("DeviceRecordQueryFragment", "handleEventOnUI Day = " + calendar.get(Calendar.DAY_OF_MONTH));
            // Logs the incoming day next to the current one to trace syncs.
            LogUtils.debug("DeviceRecordQueryFragment", "handleEventOnUI Day = " + this.calendar.get(Calendar.DAY_OF_MONTH));
            //当前日期相同
            if (isSameDay(calendar)) {
                return;
            }
            // Reached only when the day differs, so an event for the same day triggers no new
            // query.
            changeDate(calendar);
        } else if (cloudRecordEvent.getId() == R.id.enable_title_tap) {
            refreshTitleBar();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() == null) {
            // With no activity there is nothing to route, so the press is reported as handled.
            return true;
        }

        Fragment calendarFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        if (calendarFragment != null && calendarFragment.isAdded() && calendarFragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + calendarFragment.getClass().getSimpleName());
            ((BaseFragment) calendarFragment).onBackPressed();
            return true;
        }

        Fragment queryFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(BaseRecordQueryFragment.class.getSimpleName());
        if (queryFragment != null && queryFragment.isAdded() && queryFragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + queryFragment.getClass().getSimpleName());
            ((BaseFragment) queryFragment).onBackPressed();
            return true;
        }

        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_choose_date) {
            showCalendar();
        } else if (id == R.id.tv_last_day) {
            // Moves the shared calendar in place by one day; Calendar.add rolls across months, so
            // going back from March 1 gives the last day of February.
            getCalendar().add(Calendar.DATE, -1);
            changeDate(getCalendar());
        } else if (id == R.id.tv_next_day) {
            getCalendar().add(Calendar.DATE, 1);
            changeDate(getCalendar());
        } else if (id == R.id.human_record_query_btn) {
            openHumanRecordQuery();
        } else if (id == R.id.ll_video_record_down_load) {
            // Download needs the activity, the channel and its localRecordDownload right; a
            // missing channel or right does nothing, and an unsupported right shows the
            // protection-grade tip instead.
            if (getActivity() == null) {
                return;
            }

            if (channel != null) {
                VasRight.VasSupportRight downloadRight = channel
                        .getVasRight(VasRight.VasSupportRight.RightName.localRecordDownload);
                if (downloadRight == null) {
                    return;
                }

                if (downloadRight.isCurrentSupport()) {
                    downloadRecords();
                } else {
                    PlayUtils.showProtectGradeTip(getActivity(), downloadRight.getImouProtectGrade(), deviceSncode, channelIndex);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageChangeEvent(CloudStorageEvent event) {
        // Re-reads the channel so that its rights match the new cloud storage state.
        channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceSncode, channelIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the list on return, because items may have changed while paused.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The human query button and the filter are hidden here, and the date chooser's weight is
        // raised to 2 to fill the freed width.
        humanRecordQueryBtn.setVisibility(View.GONE);
        filterParent.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseDateLayout.getLayoutParams();
        params.weight = 2;
        chooseDateLayout.setLayoutParams(params);

    }

    @Override
    public void onSelectionChanged(boolean editMode) {
        // Share, download and delete start disabled on every mode change.
        ScreenUtils.setViewsEnabled(false, shareLayout, downloadLayout, deleteLayout);
        if (editMode) {
            pullToRefreshGrid.setMode(Mode.DISABLED);
            bottomBar.setVisibility(View.VISIBLE);
            // In edit mode only download stays visible in the bottom bar; share and delete are
            // hidden.
            shareLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            dateSelectTitle.setVisibility(View.GONE);
            //切换编辑模式右侧显示内容
            setTitleIcon(R.drawable.play_module_nav_icon_save_selector, 3);
            setTitleIcon(R.drawable.common_nav_icon_select, 0);
            rightTypeIcon.setVisibility(View.GONE);

            // The title icons are already set, and this check only guards the Glide load below,
            // which needs the activity.
            if (getActivity() == null) {
                return;
            }

            if (channel != null) {
                VasRight.VasSupportRight right = channel.getVasRight(VasRight.VasSupportRight.RightName.localRecordDownload);
                // The right picture is shown only when a non-empty path exists, loaded through
                // ImagePathCacheKey.
                if (right != null && !TextUtils.isEmpty(right.getRightPic())) {
                    rightTypeIcon.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(new ImagePathCacheKey(right.getRightPic())).into(rightTypeIcon);
                }
            }
        } else {
            // Leaving edit mode turns pull-to-refresh back on in both directions and restores the
            // edit and back icons.
            pullToRefreshGrid.setMode(Mode.BOTH);
            bottomBar.setVisibility(View.GONE);
            dateSelectTitle.setVisibility(View.VISIBLE);
            //恢复日历模式右侧显示内容
            setTitleIcon(R.drawable.play_module_common_title_edit_selector, 3);
            setTitleIcon(R.drawable.play_module_common_title_back, 0);
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // The types are set before the arguments check, so they hold even without arguments;
        // eventTypes gets DeviceAll appended on each call.
        eventType = RecordInfo.RecordEventType.DeviceAll;
        eventTypes.add(eventType);
        recordType = RecordInfo.RecordType.DeviceLocal;
        if (getArguments() == null) {
            return;
        }

        Calendar time = (Calendar) getArguments().getSerializable("calendar");
        if (time != null) {
            // A clone keeps later day steps from changing the Calendar stored in the arguments.
            this.calendar = (Calendar) time.clone();
        }
        // Uses deviceSncode and channelIndex from the base class.
        channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceSncode, channelIndex);
    }

    @Override
    protected void initData() {
        // Empty filter list, matching the filter being hidden in onViewCreated.
        filterItems = new ArrayList<>();
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        // Reuses the cloud query layout; initTitleText needs titleBar, so it must follow
        // initTitleBar.
        final View rootView = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
        initTitleBar(rootView);
        initTitleText();
        return rootView;
    }
}
