/*
 * Reuses ChimeConfigAdapter's toggling, but wraps the listener so the page receives only the
 * linked chimes.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;

import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

/** Chimes a doorbell may link; a tap ticks or unticks one and hands the ticked ones to the listener. */
public class NewChimeAdapter extends ChimeConfigAdapter {
    public interface NewChimeAdapterListener {
        void onChimesLoaded(List<RelateChimeInfo> selected);
    }

    public NewChimeAdapter(int layoutRes, List<RelateChimeInfo> chimes, Context context, final NewChimeAdapterListener listener) {
        super(layoutRes, chimes, context, new ChimeConfigAdapterListener() {
            @Override
            public void showRelatedChimes(List<RelateChimeInfo> chimeList) {
                // A fresh list is built on each tap: of three chimes with only the second ticked,
                // onChimesLoaded gets just that one, and it gets an empty list when none is
                // ticked.
                List<RelateChimeInfo> selected = new ArrayList<>();
                for (RelateChimeInfo c : chimeList) {
                    if (c.isRelatedDoorbell()) {
                        selected.add(c);
                    }
                }
                listener.onChimesLoaded(selected);
            }
        });
    }
}
