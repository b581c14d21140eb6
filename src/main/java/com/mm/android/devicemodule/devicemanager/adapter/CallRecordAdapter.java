/*
 * Turns a list of CallRecordInfo into list rows that show the call's title, an answered or missed
 * label and its local time, reusing recycled row views where the list offers them.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;

import java.util.List;

/**
 * Rows of the call record list: what the call was, whether it was answered, and when.
 */
public class CallRecordAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null is read as empty by getCount, so no row is requested while no list is set.
     */
    private List<CallRecordInfo> data;

    public CallRecordAdapter(List<CallRecordInfo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Swaps the list reference without redrawing; rows follow only after the caller invokes
     * notifyDataSetChanged.
     */
    public void setData(List<CallRecordInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CallRecordInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_call_record, parent, false);
        // Only CallStatus.answer shows the answered label; any other status shows the missed one.
        CallRecordInfo record = getItem(position);
        ((TextView) view.findViewById(R.id.call_record_item_title)).setText(record.getTitle());
        ((TextView) view.findViewById(R.id.call_record_item_status)).setText(
                record.getStatus() == CallRecordInfo.CallStatus.answer ? R.string.device_manager_call_answered : R.string.device_manager_call_missed);
        ((TextView) view.findViewById(R.id.call_record_item_time)).setText(record.getLocalTime());
        return view;
    }
}
