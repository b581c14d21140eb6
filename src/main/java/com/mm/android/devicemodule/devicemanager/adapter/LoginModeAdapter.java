package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.DeviceLoginModeInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;

import java.util.List;

/**
 * The login modes of a device, the checked one ticked; a tapped mode becomes the checked one and
 * goes to the listener.
 */
public class LoginModeAdapter extends BaseAdapter {
    public interface OnModeSelectListener {
        void onModeSelected(DeviceLoginModeInfo loginMode);
    }

    private final int layoutRes;
    private final List<DeviceLoginModeInfo> modes;
    private final Context context;
    private final OnModeSelectListener listener;

    public LoginModeAdapter(int layoutRes, List<DeviceLoginModeInfo> modes, Context context, OnModeSelectListener listener) {
        this.layoutRes = layoutRes;
        this.modes = modes;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public DeviceLoginModeInfo getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final DeviceLoginModeInfo mode = getItem(position);
        ((TextView) view.findViewById(R.id.select_item_name)).setText(mode.getMode() == DHDeviceExtra.DeviceLoginType.SafeMode
                ? R.string.device_manager_login_mode_safe : R.string.device_manager_login_mode_compatible);
        view.findViewById(R.id.select_item_checked).setVisibility(mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DeviceLoginModeInfo other : modes) {
                    other.setChecked(other == mode);
                }
                notifyDataSetChanged();
                listener.onModeSelected(mode);
            }
        });
        return view;
    }
}
