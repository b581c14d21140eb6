package com.mm.android.devicehomemodule.p_group.adapter;

import android.view.View;

/**
 * Row click of the group lists: the row view and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
