package com.mm.android.messagemodule.presentation.mvp.contract;

import android.os.Bundle;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

/** What the video message list asks of its presenter. */
public interface PushVideoMessageContract extends BaseMessagePresenter {
    void readArguments(Bundle args);

    void deleteMessage(UniMessageInfo messageInfo);
}
