/*
 * Carries no data; to the adapter only its item type, the ordinal of
 * TYPE_LEVEL_LIST_FOOTER_PLACEHOLDER, matters.
 */
package com.mm.android.devicehomemodule.p_home.b;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Blank row that ends the small-card list.
 */
public class EmptyStateItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_LIST_FOOTER_PLACEHOLDER.ordinal();
    }
}
