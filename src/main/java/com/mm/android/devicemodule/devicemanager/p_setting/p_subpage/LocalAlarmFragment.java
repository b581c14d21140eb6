/*
 * Shows one switchable row per alarm-input channel of the device passed in the fragment arguments,
 * and sends both state queries and changes through a DeviceSettingModel. initData fills an all-off
 * state array, installs the AlarmAdapter and starts the state query; a reply with any entries
 * replaces the adapter's states. A toggle in the adapter calls back into onChannelAlarmChanged,
 * which sends that one channel's new state and updates the row only when the device confirms it.
 * Both replies arrive through LifecycleHandlers that hold the fragment weakly and drop the message
 * once the view is no longer active.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.AlarmAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalAlarmFragment<F extends DeviceModel> extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, AlarmAdapter.OnAlarmChangeListener {

    /**
     * Typed as F but assigned in initData by an unchecked cast of a DeviceSettingModel, so it
     * stays null until initData runs.
     */
    F model;

    CommonTitle commonTitle;

    ListView dataListView;
    DHDevice device;

    AlarmAdapter adapter;

    /**
     * Each query or toggle builds a new handler and overwrites its field, so only the most recent
     * one is referenced here.
     */
    LifecycleHandler queryCallback;
    LifecycleHandler operateCallback;

    /**
     * Handler message what 1 means success with the result in obj; any other value sets adapter
     * status 2, and status 1 is set when the request starts.
     */
    private void queryAlarmStatus(List<Integer> channels) {
        queryCallback = new LifecycleHandler(new WeakReference<>(this)) {
            @Override
            protected void handleFinally() {

            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    SparseBooleanArray states = (SparseBooleanArray) msg.obj;
                    // An empty or null reply leaves the initial all-off states in place rather
                    // than clearing the list.
                    if (states != null && states.size() > 0) {
                        refreshAlarmStates(states);
                    }
                } else {
                    if (null != adapter) {
                        adapter.setStatus(2);
                    }

                }
            }

            @Override
            public void handleStart() {
                if (null != adapter) {
                    adapter.setStatus(1);
                }
            }
        };
        model.setChannelIndexes(device.getDeviceId(), channels, queryCallback);
    }

    /**
     * The "DHDEVICE_INFO" key must match the one initData reads back.
     */
    public static Fragment newInstance(DHDevice dhDevice) {
        Fragment fragment = new LocalAlarmFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", dhDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshAlarmStates(SparseBooleanArray array) {
        if (null != adapter) {
            adapter.setAlarmStates(array);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // initData uses dataListView, so it relies on initView having bound the list first.
        model = (F) new DeviceSettingModel();
        Bundle bundle = getArguments();
        if (null != bundle) {
            device = (DHDevice) bundle.getSerializable("DHDEVICE_INFO");
            // With zero alarm-in channels no adapter is set and no query is sent, leaving the list
            // empty.
            if (null != device && device.getAlarmInChannels() > 0) {
                // every channel starts unchecked until the device reports its state
                SparseBooleanArray array = new SparseBooleanArray(device.getAlarmInChannels());
                List<Integer> channels = new ArrayList<>();
                for (int i = 0; i < device.getAlarmInChannels(); i++) {
                    array.put(i, false);
                    channels.add(i);
                }
                adapter = new AlarmAdapter(getContext(), array, this);
                dataListView.setAdapter(adapter);
                queryAlarmStatus(channels);
            }
        }
    }

    @Override
    public void onTitleClick(int id) {
        // Only id 0 is handled, and it acts as back; other title ids are ignored.
        if (id == 0) {
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        }
    }


    @Override
    protected void initView(View view) {
        dataListView = view.findViewById(R.id.data_list_lv);
    }

    @Override
    protected View createTitleBar(View parent) {
        commonTitle = (CommonTitle) parent.findViewById(R.id.title);
        commonTitle.setTitleResources(
                R.drawable.mobile_common_title_back, 0,
                R.string.device_manager_local_alarm
        );
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    public void onChannelAlarmChanged(final int channel, final boolean alarmEnabled) {
        operateCallback = new LifecycleHandler(new WeakReference<>(this)) {

            @Override
            protected void handleFinally() {
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A false result leaves the row unchanged and shows no toast; only a failed
                    // message (what other than 1) resets status to 0 and shows the failure toast.
                    boolean res = (boolean) msg.obj;
                    if (res) {
                        adapter.updateAlarmState(channel, alarmEnabled);
                    }
                } else {
                    adapter.setStatus(0);
                    showToast(R.string.mobile_common_bec_operate_fail);
                }
            }

            @Override
            public void handleStart() {

            }
        };
        model.setChannelEnabled(device.getDeviceId(), channel, alarmEnabled, operateCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared list layout must contain the data_list_lv list and the title view that
        // initView and createTitleBar look up.
        return inflater.inflate(R.layout.common_list_view, container, false);
    }

}
