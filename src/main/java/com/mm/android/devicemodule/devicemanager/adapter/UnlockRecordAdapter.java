/*
 * RecyclerView adapter that inflates item_unlock_record rows and fills them from a list of
 * UnlockRecordInfo. Each record's name, title and local time go into three TextViews cached by
 * Holder. The list is held by reference and may be null, in which case no rows show.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;

import java.util.List;

/**
 * Rows of the unlock record list: who opened the lock (the key's name), how, and when.
 */
public class UnlockRecordAdapter extends RecyclerView.Adapter<UnlockRecordAdapter.Holder> {
    private final Context context;
    private List<UnlockRecordInfo> data;

    public UnlockRecordAdapter(Context context, List<UnlockRecordInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only the reference is swapped; nothing here notifies the RecyclerView, so the caller has to.
     */
    public void setData(List<UnlockRecordInfo> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_unlock_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UnlockRecordInfo record = data.get(position);
        holder.name.setText(record.getName());
        holder.title.setText(record.getTitle());
        holder.time.setText(record.getLocalTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any records are given
        // to it.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the three views once per row view, so onBindViewHolder does not repeat findViewById
     * on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView title;
        final TextView time;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.unlock_record_name);
            title = view.findViewById(R.id.unlock_record_type);
            time = view.findViewById(R.id.unlock_record_time);
        }
    }
}
