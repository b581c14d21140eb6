package com.mm.android.devicehomemodule.p_home.b;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Empty accessory tile that fills a row of three.
 */
public class ApPlaceholderEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP_PLACEHOLDER.ordinal();
    }
}
