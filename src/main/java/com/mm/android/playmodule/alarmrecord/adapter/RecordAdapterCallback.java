package com.mm.android.playmodule.alarmrecord.adapter;

/**
 * What the record adapter tells its screen.
 */
public interface RecordAdapterCallback {
    /** Called with true when every record is selected. */
    void onLoadingChanged(boolean isAllSelected);

    void onEditModeChanged(boolean isBatchEditing);

    /** Called when select mode is entered (true) or left (false). */
    void onSelectionChanged(boolean editMode);

    void updateBottomBar(int selectedCount, int downloadCount);

    void onEmptyStateChanged(boolean isEmpty);
}
