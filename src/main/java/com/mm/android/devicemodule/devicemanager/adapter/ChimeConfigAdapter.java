/*
 * Shows a doorbell's chimes by bell name with a tick on each one linked to it. A row's click flips
 * that chime's linked flag on the item itself, redraws, and passes the whole list, linked and
 * unlinked, to the listener. The items are changed in place, so whoever holds the same list sees
 * the new flags.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

/**
 * A doorbell's chimes, each ticked while linked; a tap links or unlinks it and hands the list to
 * the listener.
 */
public class ChimeConfigAdapter extends BaseAdapter {
    public interface ChimeConfigAdapterListener {
        void showRelatedChimes(List<RelateChimeInfo> chimeList);
    }

    private final int layoutRes;
    private final Context context;
    private final ChimeConfigAdapterListener listener;
    private List<RelateChimeInfo> chimes;

    public ChimeConfigAdapter(int layoutRes, List<RelateChimeInfo> chimes, Context context, ChimeConfigAdapterListener listener) {
        this.layoutRes = layoutRes;
        this.chimes = chimes;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list without redrawing; a later notifyDataSetChanged is needed before the rows
     * follow it.
     */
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
        // INVISIBLE keeps the tick's place in an unlinked row.
        view.findViewById(R.id.select_item_checked).setVisibility(chime.isRelatedDoorbell() ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared object: a linked chime becomes unlinked and an unlinked one
                // becomes linked.
                chime.setRelatedDoorbell(!chime.isRelatedDoorbell());
                notifyDataSetChanged();
                // The full list is passed, so the listener has to filter it if it wants only the
                // linked chimes.
                listener.showRelatedChimes(chimes);
            }
        });
        return view;
    }
}
