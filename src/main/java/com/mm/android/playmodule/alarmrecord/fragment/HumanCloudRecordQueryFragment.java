/*
 * Shows the cloud human-detection record list for one channel, querying PublicCloud records of the
 * CloudHeaderDetect type for the day given in the arguments, or for today. Title position 2
 * toggles selection mode, and the bottom bar then offers share, download and delete. When cloud
 * storage is not open, the list is empty, the channel is not shared and cloud purchase is
 * supported, a view that opens the device screen replaces the usual empty state. A
 * CloudStorageEvent re-checks the channel and queries again once storage has opened. Back closes a
 * calendar overlay, then selection mode, then pops the back stack.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AlarmRecordAdapter;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HumanCloudRecordQueryFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {

    /**
     * Shown instead of the normal empty state by setEmptyVisible.
     */
    private LinearLayout emptyCloudView;
    private CommonTitle titleBar;

    private void initEmptyCloudView(View rootView) {
        emptyCloudView = (LinearLayout) rootView.findViewById(R.id.ll_cloud_null);
        emptyCloudView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettingsApi api = ProviderLocator.getAppProvider();
                // Opens the device activity for this device and channel, with 1 as the last
                // argument.
                api.startDeviceActivity(getActivity(), deviceSncode, channelIndex, 1);
            }
        });
    }

    /**
     * No filter items are prepared for this list.
     */
    @Override
    protected void initData() {

    }

    private void initTitleBar(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.common_title);
        // Back icon on the left, edit selector on the right, and the human-detection title.
        titleBar.init(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector, R.string.play_module_record_query_human_detect);
        titleBar.setTextColorLeft(R.color.c10);
        titleBar.setTextColorRight(R.color.c10);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);


    }

    // position 2 is the right title item, 0 the left one
    private void setTitleIcon(int id, int type) {
        // Any position other than 2 or 0 is ignored.
        if (type == 2) {
            titleBar.setIconRight(id);
        } else if (type == 0) {
            titleBar.setIconLeft(id);
        }
    }

    /**
     * Same position mapping as setTitleIcon, applied to title text.
     */
    private void setTitleText(int id, int type) {
        if (type == 2) {
            titleBar.setTitleRight(id);
        } else if (type == 0) {
            titleBar.setTitleLeft(id);
        }
    }

    @Override
    public void onTitleClick(int item) {
        switch (item) {
            case 0:
                if (adapter != null && isAdapterInSelectionMode()) {
                    AlarmRecordAdapter alarmRecordAdapter = adapter;
                    // Outside selection mode the left item pops the back stack only when it has
                    // entries; it never finishes the activity.
                    alarmRecordAdapter.setAllSelected(isAdapterListReady(alarmRecordAdapter));
                } else if (getFragmentManager() != null) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                }
                break;
            case 2:
                boolean editMode = isAdapterInSelectionMode();
                // Example: not editing and an empty list, so there is nothing to select and the
                // tap is ignored.
                if (adapter != null && !editMode && adapter.isEmpty()) {
                    break;
                }
                setAdapterLoading(!editMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // Acts only when already in selection mode: it leaves that mode and disables the edit
        // icon.
        if (editMode && isAdapterInSelectionMode()) {
            setAdapterLoading(false);
            setListVisible(false);
        }
    }

    @Override
    public void setEmptyVisible(boolean isEmpty) {
        // All four conditions must hold for the cloud view to appear; it then hides the loading
        // indicator itself instead of calling the base method.
        if (cloudStorageNotOpen && !shareFrom && isEmpty && MediaPlayFuncSupportUtils.isCloudPurchaseSupported()) {
            emptyCloudView.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        } else {
            emptyCloudView.setVisibility(View.GONE);
            super.setEmptyVisible(isEmpty);
        }
    }

    @Override
    public AlarmRecordAdapter createAdapter() {
        return new AlarmRecordAdapter(getActivity(), deviceSncode);
    }

    @Override
    protected void setListVisible(boolean listVisible) {
        // A shared channel without cloud record authority keeps the edit icon disabled whatever
        // the list state.
        if (shareFrom && !hasCloudRecordAuthority) {
            titleBar.setIconEnabled(false, 2);
            return;
        }

        titleBar.setIconEnabled(listVisible, 2);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        setTitleIcon(isLoading ? R.drawable.common_nav_icon_selectall : R.drawable.common_nav_icon_select, 0);
    }

    @Override
    public boolean onBackPressed() {
        // With no activity or fragment manager, the press is reported as handled.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return true;
        }

        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }

        // Back first leaves selection mode and consumes the press.
        if (isAdapterInSelectionMode()) {
            setAdapterLoading(false);
            return true;
        }

        if (getFragmentManager() != null) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_video_record_social_share) {
            shareRecord();
        } else if (id == R.id.ll_video_record_down_load) {
            downloadRecords();
        } else if (id == R.id.ll_video_record_delete) {
            deleteSelected();
        } else if (id == R.id.tv_choose_date) {
            showCalendar();
            if (isAdapterInSelectionMode()) {
                setAdapterLoading(false);
            }
        } else if (id == R.id.tv_last_day) {
            getCalendar().add(Calendar.DATE, -1);
            changeDate(getCalendar());
            if (isAdapterInSelectionMode()) {
                setAdapterLoading(false);
            }
        } else if (id == R.id.tv_next_day) {
            getCalendar().add(Calendar.DATE, 1);
            changeDate(getCalendar());
            if (isAdapterInSelectionMode()) {
                setAdapterLoading(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(CloudStorageEvent event) {
        // The earlier state is kept to detect a change from not-open to open.
        boolean beforeStorageFlag = cloudStorageNotOpen;
        try {
            DHChannel dhChannel = ProviderLocator.getDeviceCacheManager().getChannel(deviceSncode, channelIndex);
            // Storage counts as not open when the status name is notExist or expired; any
            // exception, such as a null channel, sets it to open.
            cloudStorageNotOpen = (DHChannel.StorageStatus.notExist.name().equals(dhChannel.getStorageStrategyStatus())
                    || DHChannel.StorageStatus.expired.name().equals(dhChannel.getStorageStrategyStatus()));
        } catch (Exception e) {
            cloudStorageNotOpen = false;
        }
        // Example: before true (expired), now false (active), so the argument is updated and a new
        // query runs; other changes run no query.
        if (!cloudStorageNotOpen && beforeStorageFlag) {
            Bundle b = getArguments();
            if (b != null) {
                b.putSerializable("cloud_storage_not_open", false);
            }
            queryRecords(true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selection is cleared on resume and the list redrawn.
        AlarmRecordAdapter componentAdapter = adapter;
        if (componentAdapter != null) {
            componentAdapter.setAllSelected(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        humanRecordQueryBtn.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChanged(boolean editMode) {
        // Share, download and delete start disabled on every mode change.
        ScreenUtils.setViewsEnabled(false, shareLayout, downloadLayout, deleteLayout);
        if (editMode) {
            pullToRefreshGrid.setMode(Mode.DISABLED);
            bottomBar.setVisibility(View.VISIBLE);
            dateSelectTitle.setVisibility(View.GONE);
            //切换编辑模式右侧显示内容
            setTitleIcon(R.drawable.play_module_nav_icon_save_selector, 2);
            setTitleIcon(R.drawable.common_nav_icon_select, 0);
        } else {
            pullToRefreshGrid.setMode(Mode.BOTH);
            bottomBar.setVisibility(View.GONE);
            dateSelectTitle.setVisibility(View.VISIBLE);
            //恢复日历模式右侧显示内容
            setTitleIcon(R.drawable.play_module_common_title_edit_selector, 2);
            setTitleIcon(R.drawable.play_module_common_title_back, 0);
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Without arguments the calendar and types are left as the base class set them.
        if (getArguments() == null) {
            return;
        }
        Calendar time = (Calendar) getArguments().getSerializable("calendar");
        if (time == null) {
            // A missing calendar means today.
            this.calendar = Calendar.getInstance();
        } else {
            this.calendar = (Calendar) time.clone();
        }
        eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        eventTypes.add(eventType);
        recordType = RecordInfo.RecordType.PublicCloud;
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        // The title is set up before the empty cloud view, and both come from the human record
        // layout.
        final View rootView = inflater.inflate(R.layout.play_module_fragment_human_record_query, container, false);
        initTitleBar(rootView);
        initEmptyCloudView(rootView);
        return rootView;
    }
}
