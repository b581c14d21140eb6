/*
 * `RecyclerView` adapter that always shows exactly one row, inflated from
 * `layout_rv_probreq_devtype_list`. A tap on that row reports its bound position to an optional
 * click listener.
 */
package com.mm.android.deviceaddmodule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.deviceaddmodule.R;

public class DeviceTypeListAdapter extends RecyclerView.Adapter<DeviceTypeListAdapter.ViewHolder> {
    /**
     * Optional. While it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    public DeviceTypeListAdapter() {
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The position is fixed when the row is bound. With a single row it is always 0.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_rv_probreq_devtype_list, viewGroup, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed at 1, whatever the data.
        return 1;
    }

    public interface OnItemClickListener {

        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int positon);
    }

    /**
     * Looks up the title and icon views once when the holder is created, so binding needs no view
     * search.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_middle_show);
            this.iconView = (ImageView) itemView.findViewById(R.id.left_pic_show);
        }
    }
}
