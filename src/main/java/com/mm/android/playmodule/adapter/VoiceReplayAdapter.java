/*
 * Adapts a list of RingBean voices to rows inflated from a layout the caller gives, each showing
 * the voice name in play_module_voice_name, and reuses convertView when the list supplies one.
 */
package com.mm.android.playmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.ring.RingstoneConfig.RingBean;
import com.mm.android.playmodule.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of the ring-voice list: one row per voice, showing its name. */
public class VoiceReplayAdapter extends BaseAdapter {
    private final int layoutId;
    private final Context context;
    private List<RingBean> data;

    public VoiceReplayAdapter(int layoutId, List<RingBean> data, Context context) {
        this.layoutId = layoutId;
        this.data = data;
        this.context = context;
    }

    public void setData(List<RingBean> data) {
        // A null list is replaced by an empty one so getCount returns 0; this does not call
        // notifyDataSetChanged, so the list is not redrawn here.
        this.data = data == null ? new ArrayList<RingBean>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, unlike getView, which indexes the
        // list directly.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(R.id.play_module_voice_name)).setText(data.get(position).getName());
        return view;
    }
}
