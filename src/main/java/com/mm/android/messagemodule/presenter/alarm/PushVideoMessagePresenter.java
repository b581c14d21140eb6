/*
 * Narrows the inherited message list to the alarms of one device channel. readArguments stores the
 * device serial and channel index from the bundle. loadMore and refresh first run the parent's
 * behaviour, then query that device's alarms into the inherited handlers when the caller is
 * PushVideoMessageFragment. deleteMessage removes one message through the service and reports the
 * outcome to the view.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageListView;
import com.mm.android.messagemodule.presentation.mvp.contract.PushVideoMessageContract;
import com.mm.android.messagemodule.ui.mvp.view.PushVideoMessageFragment;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;

import java.util.ArrayList;
import java.util.List;

public class PushVideoMessagePresenter<T extends MessageListView, E extends MessageService> extends MessageListPresenterImpl<T, E>
    implements PushVideoMessageContract
{
    /**
     * Both default to empty strings and stay empty when the bundle lacks their keys. readArguments
     * must run before loadMore or refresh for the query to target a device.
     */
    protected String deviceSnCode = "";
    protected String channelIndex = "";

    public PushVideoMessagePresenter(T view) {
        super(view);
    }

    @Override
    public void readArguments(Bundle args) {
        // extras is assigned even when args is null, replacing any earlier bundle.
        this.extras = args;
        if (args == null) {
            return;
        } else {
            if (args.containsKey("DEVICE_SNCODE")) {
                deviceSnCode = extras.getString("DEVICE_SNCODE");
            }
            if (extras.containsKey("CHANNEL_INDEX")) {
                channelIndex = extras.getString("CHANNEL_INDEX");
            }
        }
    }

    @Override
    public void loadMore(String currentClassName) {
        super.loadMore(currentClassName);
        // The device query runs only when the caller passes PushVideoMessageFragment's simple
        // name. Any other caller gets only the parent's behaviour.
        if (PushVideoMessageFragment.class.getSimpleName().equals(currentClassName)) {
            service.queryDeviceAlarms(deviceSnCode, channelIndex, loadMoreHandler);
        }
    }

    @Override
    public void refresh(String currentClassName) {
        super.refresh(currentClassName);
        if (PushVideoMessageFragment.class.getSimpleName().equals(currentClassName)) {
            service.queryDeviceAlarms(deviceSnCode, channelIndex, refreshHandler);
        }
    }

    @Override
    public void deleteMessage(final UniMessageInfo messageInfo) {
        // Wraps the single id in a list because deleteChannelMessages takes a batch.
        List<Long> deleteList = new ArrayList<>();
        deleteList.add(messageInfo.getId());
        service.deleteChannelMessages(deleteList, new LifecycleHandler(viewRef) {
            @Override
            public void handleBusiness(Message msg) {
                // On success the view removes the same messageInfo. On failure the error code's
                // resource id is logged and a delete-failed toast is shown.
                if (msg.what == 1) {
                    viewRef.get().onMessageDeleted(messageInfo);
                } else {
                    LogUtils.logTag("Message", "error code:" + ErrorMessageUtil.getErrorResId(msg.arg1));
                    viewRef.get().showToast(R.string.message_message_deletefailed);
                }
            }

            @Override
            protected void onHandleEnd() {
                viewRef.get().hideProgressDialog();
            }

            @Override
            public void onHandleStart() {
                viewRef.get().showProgressDialog();

            }
        });
    }

    @Override
    public void release() {

    }
}
