package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

/**
 * The alarm-in channels of a device, one row each with its switch. A tap asks the listener to set
 * the other state; the row changes once updateAlarmState confirms it. While the states could not
 * be read (status 2) the switches are off and disabled.
 */
public class AlarmAdapter extends BaseAdapter {
    private final Context context;
    private final SparseBooleanArray states;
    private final OnAlarmChangeListener listener;
    private int status;

    public interface OnAlarmChangeListener {
        void onChannelAlarmChanged(int channel, boolean alarmEnabled);
    }

    public AlarmAdapter(Context context, SparseBooleanArray states, OnAlarmChangeListener listener) {
        this.context = context;
        this.states = states;
        this.listener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setAlarmStates(SparseBooleanArray array) {
        status = 0;
        for (int i = 0; i < array.size(); i++) {
            states.put(array.keyAt(i), array.valueAt(i));
        }
        notifyDataSetChanged();
    }

    public void updateAlarmState(int channel, boolean enabled) {
        states.put(channel, enabled);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int position) {
        return states.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return states.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_local_alarm, parent, false);
        final int channel = states.keyAt(position);
        ((TextView) view.findViewById(R.id.local_alarm_name)).setText(context.getString(R.string.device_manager_local_alarm_channel, channel + 1));
        CompoundButton toggle = view.findViewById(R.id.local_alarm_switch);
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(status != 2 && states.valueAt(position));
        toggle.setEnabled(status != 2);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the switch shows the confirmed state until the device took the change
                ((CompoundButton) v).setChecked(states.get(channel));
                listener.onChannelAlarmChanged(channel, !states.get(channel));
            }
        });
        return view;
    }
}
