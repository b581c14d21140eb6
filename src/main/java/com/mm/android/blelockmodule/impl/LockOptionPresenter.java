/*
 * Base for presenters that read or set one lock option over Bluetooth. dispatchIntentData must run
 * before read or write, which address the lock by its bean's MAC and send the command id given to
 * the constructor. Both share one kind of reply handler: success hands the reply object to
 * onValue, and failure calls onFailed.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;
import android.os.Message;

import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * One option of the lock (a LockCommand id) read from and set on the lock over Bluetooth. The lock
 * comes in the "intent_lock_bean" extra; a reply after the page closed is dropped.
 */
abstract class LockOptionPresenter<V extends MvpView> implements BasePresenter {
    final V view;
    private final int command;
    LockBean lockBean;

    LockOptionPresenter(V view, int command) {
        this.view = view;
        this.command = command;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
    }

    /** What the lock keeps now. */
    abstract void onValue(JsonObject value);

    /** The read or the change failed. */
    abstract void onFailed(boolean whileReading);

    void read() {
        ProviderLocator.getBleProvider().getLockOption(lockBean.getDeviceMac(), command, handler(true));
    }

    void write(JsonObject value) {
        ProviderLocator.getBleProvider().setLockOption(lockBean.getDeviceMac(), command, value, handler(false));
    }

    /**
     * The reading flag only changes failure handling: a failed write also toasts a message mapped
     * from the error code in arg1, while a failed read leaves all feedback to onFailed.
     */
    MessageHandler handler(final boolean reading) {
        return new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A successful reply's obj is cast to the option's JsonObject for reads and
                    // writes alike.
                    onValue((JsonObject) msg.obj);
                } else {
                    if (!reading) {
                        view.showToastInfo(BleErrorMapper.toMessageRes(msg.arg1));
                    }
                    onFailed(reading);
                }
            }
        };
    }

    /**
     * Builds a one-field payload, so value("level", 3) gives {"level":3}; the boolean overload
     * below gives, for example, {"enable":true}.
     */
    static JsonObject value(String name, Number number) {
        JsonObject value = new JsonObject();
        value.addProperty(name, number);
        return value;
    }

    static JsonObject value(String name, boolean on) {
        JsonObject value = new JsonObject();
        value.addProperty(name, on);
        return value;
    }
}
