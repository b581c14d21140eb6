package com.mm.android.lc.ipDevice.record;

import com.mm.android.playmodule.alarmrecord.adapter.RecordAdapterCallback;

/**
 * What the LAN record grid tells its screen: the record adapter's callbacks under the names the
 * screen gives them.
 */
public interface EditModeListener extends RecordAdapterCallback {
    void onSelectAllChanged(boolean isSelectedAll);

    /** The selection changed: selected records, and how many of them can be downloaded. */
    void onTabChanged(int selectedCount, int downloadCount);

    @Override
    default void onLoadingChanged(boolean isAllSelected) {
        onSelectAllChanged(isAllSelected);
    }

    @Override
    default void onSelectionChanged(boolean editMode) {
        onEditModeChanged(editMode);
    }

    @Override
    default void updateBottomBar(int selectedCount, int downloadCount) {
        onTabChanged(selectedCount, downloadCount);
    }
}
