package com.mm.android.devicehomemodule.p_home.b;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Empty channel tile that fills a row of two.
 */
public class ChannelPlaceholderEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL_PLACEHOLDER.ordinal();
    }
}
