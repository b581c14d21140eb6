/*
 * A RecyclerView adapter that shows each string in items in a bare TextView, one per holder. The
 * empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The item count
 * is the size of items.
 */
package com.mm.android.inteligentscene.p_geofence;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the geofence map's configuration list, one text line each.
 */
public class GeofenceConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display order; a position indexes straight into this list.
     */
    private final List<String> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
