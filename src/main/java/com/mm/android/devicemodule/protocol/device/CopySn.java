/*
 * Handles a dispatched request by placing the device id on the system clipboard and returning that
 * same id to the caller.
 */
package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;

/**
 * Copies the device serial number (its device id) to the clipboard.
 */
public class CopySn extends BaseProtocolHandler<DeviceBaseInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        // An empty device id also fails, with the same code 997 as a missing parameter or
        // activity.
        if (param == null || activity == null || TextUtils.isEmpty(param.getDeviceId())) {
            failCode997(callback);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the label "sn" and the device id as its plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("sn", param.getDeviceId()));
        // The callback receives the copied id itself.
        succeedWith(callback, param.getDeviceId());
    }
}
