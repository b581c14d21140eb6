package com.mm.android.mobilecommon.base.callback;

/** Selection state of a list in edit mode. */
public interface SelectionCallback {
    void onSelectedCountChanged(int count);

    void onEmptyStateChanged(boolean isEmpty);

    void onAllSelectedChanged(boolean allSelected);

    void onSelectModeChanged(boolean selectMode);
}
