package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * The shortcut buttons at the top of a settings page (recordings, share, property ...): one
 * labelled button for each string resource id, tagged with that id so the page knows which was
 * tapped. The share button can show a text the page hands on (who it is shared with).
 */
public class ShortcutAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> items;
    private final DHDevice device;
    private final boolean imouPlus;
    private String imouProtectIcon;
    private boolean deviceOnline = true;
    private String text;

    public ShortcutAdapter(Context context, List<Integer> items, DHDevice device, boolean imouPlus) {
        this.context = context;
        this.items = items;
        this.device = device;
        this.imouPlus = imouPlus;
    }

    public void setImouProtectIcon(String icon) {
        this.imouProtectIcon = icon;
    }

    public void setDeviceOnline(boolean online) {
        this.deviceOnline = online;
        notifyDataSetChanged();
    }

    public void updateText(String text) {
        this.text = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int res = items.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        String label = context.getString(res);
        if (text != null && (res == R.string.mobile_common_device_share || res == R.string.shared_device)) {
            label = label + "\n" + text;
        }
        view.setText(label);
        // Only recordings stay usable while the device is offline.
        boolean enabled = deviceOnline || res == R.string.all_recordings;
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.4f);
        view.setTag(R.id.device_settings_shortcut_button_tag, res);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return deviceOnline || items.get(position) == R.string.all_recordings;
    }
}
