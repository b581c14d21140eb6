/*
 * Fills in the hooks of CheckedItemAdapter for RingsInfo. It shows the ring's name, reads and
 * writes the checked flag on the RingsInfo itself, and passes a picked ring to the
 * RingAdapterListener.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.List;

/**
 * The rings by name, the checked one ticked; a tapped ring becomes the checked one and goes to the
 * listener.
 */
public class RingAdapter extends CheckedItemAdapter<RingsInfo> {
    public interface RingAdapterListener {
        void onRingSelected(RingsInfo selectInfo);
    }

    private final RingAdapterListener listener;

    public RingAdapter(int layoutRes, List<RingsInfo> rings, Context context, RingAdapterListener listener) {
        super(layoutRes, rings, context);
        this.listener = listener;
    }

    @Override
    protected void showName(TextView name, RingsInfo ring) {
        name.setText(ring.getRingsName());
    }

    @Override
    protected boolean isChecked(RingsInfo ring) {
        return ring.isChecked();
    }

    @Override
    protected void setChecked(RingsInfo ring, boolean checked) {
        // This changes the RingsInfo object itself, so whoever holds that object sees the new
        // flag.
        ring.setChecked(checked);
    }

    @Override
    protected void onPicked(RingsInfo ring) {
        // listener is not null-checked, so a RingAdapter needs a non-null listener.
        listener.onRingSelected(ring);
    }
}
