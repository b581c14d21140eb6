package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

/** Chimes a doorbell may link; a tap ticks or unticks one and hands the ticked ones to the listener. */
public class NewChimeAdapter extends BaseAdapter {
    public interface NewChimeAdapterListener {
        void onChimesLoaded(List<RelateChimeInfo> selected);
    }

    private final int layoutRes;
    private final Context context;
    private final NewChimeAdapterListener listener;
    private List<RelateChimeInfo> chimes;

    public NewChimeAdapter(int layoutRes, List<RelateChimeInfo> chimes, Context context, NewChimeAdapterListener listener) {
        this.layoutRes = layoutRes;
        this.chimes = chimes;
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<RelateChimeInfo> chimes) {
        this.chimes = chimes;
    }

    @Override
    public int getCount() {
        return chimes.size();
    }

    @Override
    public RelateChimeInfo getItem(int position) {
        return chimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final RelateChimeInfo chime = getItem(position);
        ((TextView) view.findViewById(R.id.select_item_name)).setText(chime.getBellName());
        view.findViewById(R.id.select_item_checked).setVisibility(chime.isRelatedDoorbell() ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chime.setRelatedDoorbell(!chime.isRelatedDoorbell());
                notifyDataSetChanged();
                List<RelateChimeInfo> selected = new ArrayList<>();
                for (RelateChimeInfo c : chimes) {
                    if (c.isRelatedDoorbell()) {
                        selected.add(c);
                    }
                }
                listener.onChimesLoaded(selected);
            }
        });
        return view;
    }
}
