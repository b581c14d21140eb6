package com.mm.android.messagemodule.data;

import com.mm.android.mobilecommon.cache.ListMessageStore;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

/** The latest message of each Bluetooth device, in memory. */
public class LatestMessageCache extends ChannelList implements ListMessageStore<UniChannelLatestMessageInfo> {
}
