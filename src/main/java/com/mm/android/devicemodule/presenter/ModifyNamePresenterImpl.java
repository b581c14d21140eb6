/*
 * Renames a device or one of its channels. dispatchIntentData stores the ids and shows the current
 * name. modifyName, also reached through submitCode, then sends the new name through
 * RequestDispatcher. On success it updates the device cache and tells the view, and nameSet
 * records the success for isNameModified.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager.constract.DeviceNameView;
import com.mm.android.devicemodule.devicemanager.constract.ValidCodeView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Names a device, or one of its channels when the "channel_id" extra is set, on the cloud
 * (device.manager.DeviceNameModify). The current name comes in the DEVICE_NAME extra.
 */
public class ModifyNamePresenterImpl<V extends DeviceNameView> implements ValidCodeView {
    private static final int TIMEOUT = 20000;
    private final WeakReference<V> view;
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /**
     * This is the handler for the request in flight; it is cleared when its answer arrives.
     */
    private MessageHandler pending;
    private String deviceId;
    private String channelId;
    /**
     * Once any rename succeeds on this page, this stays true.
     */
    private boolean nameSet;

    public ModifyNamePresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        String name = intent.getStringExtra("DEVICE_NAME");
        V v = view.get();
        if (v == null) {
            return;
        }
        // An empty or missing name shows the empty state instead.
        if (TextUtils.isEmpty(name)) {
            v.showNameEmpty();
        } else {
            v.showName(name);
        }
    }

    @Override
    public boolean isChannel() {
        // A null or empty channel id means the device itself is renamed.
        return !TextUtils.isEmpty(channelId);
    }

    @Override
    public void modifyName(final String name) {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showProgressDialog();
        // The handler re-reads the view on arrival. If the view is gone, the cache is not updated
        // either.
        pending = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                pending = null;
                V current = view.get();
                if (current == null) {
                    return;
                }
                current.dismissProgressDialog();
                // Only what == 1 counts as success. Any other message only closes the dialog.
                if (msg.what == 1) {
                    nameSet = true;
                    if (isChannel()) {
                        // The cache gets the name that was sent, not one read back from the cloud.
                        ProviderLocator.getDeviceCacheManager().updateChannelName(deviceId, channelId, name);
                    } else {
                        ProviderLocator.getDeviceCacheManager().setDeviceName(deviceId, name);
                    }
                    current.onNameModified();
                }
            }
        };
        dispatcher.submit(new ResponseObserver(pending) {
            @Override
            public void doRequest() throws BusinessException {
                ProviderLocator.getSaasProvider().modifyDeviceName(deviceId, channelId, name, TIMEOUT);
                // The success message is sent only after modifyDeviceName returns without
                // throwing.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    @Override
    public boolean isNameModified() {
        return nameSet;
    }

    @Override
    public void submitCode(String optionText) {
        // The submitted text is used as the new name.
        modifyName(optionText);
    }

    @Override
    public void onDestroy() {
        dispatcher.dispose();
    }
}
