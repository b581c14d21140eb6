package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

/** A message list whose entries can be deleted one by one. */
public interface MessageListView extends MessageListView2 {
    void onMessageDeleted(UniMessageInfo messageInfo);
}
