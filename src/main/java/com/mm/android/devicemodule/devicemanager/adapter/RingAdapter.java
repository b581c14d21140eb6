package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.List;

/**
 * The rings by name, the checked one ticked; a tapped ring becomes the checked one and goes to the
 * listener.
 */
public class RingAdapter extends BaseAdapter {
    public interface RingAdapterListener {
        void onRingSelected(RingsInfo selectInfo);
    }

    private final int layoutRes;
    private final List<RingsInfo> rings;
    private final Context context;
    private final RingAdapterListener listener;

    public RingAdapter(int layoutRes, List<RingsInfo> rings, Context context, RingAdapterListener listener) {
        this.layoutRes = layoutRes;
        this.rings = rings;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return rings.size();
    }

    @Override
    public RingsInfo getItem(int position) {
        return rings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final RingsInfo ring = getItem(position);
        ((TextView) view.findViewById(R.id.select_item_name)).setText(ring.getRingsName());
        view.findViewById(R.id.select_item_checked).setVisibility(ring.isChecked() ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RingsInfo other : rings) {
                    other.setChecked(other == ring);
                }
                notifyDataSetChanged();
                listener.onRingSelected(ring);
            }
        });
        return view;
    }
}
