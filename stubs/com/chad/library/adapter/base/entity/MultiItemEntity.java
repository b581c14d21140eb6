/*
 * A stand-in for MultiItemEntity of BRVAH 2.x (BaseRecyclerViewAdapterHelper; no registry serves 2.x).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
