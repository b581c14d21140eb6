/*
 * Reads and sets the lock's infrared face switch over Bluetooth through LockOptionPresenter. The
 * fourth loading indicator shows while a call is pending, and the reply's "enable" flag sets the
 * switch.
 */
package com.mm.android.blelockmodule.impl;

import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.contract.InfraredFacePresenter;
import com.mm.android.blelockmodule.contract.InfraredFaceView;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;

/** Infrared face recognition on the lock: {"enable"}. */
public class InfraredFacePresenterImpl<T extends InfraredFaceView> extends LockOptionPresenter<T> implements InfraredFacePresenter {
    public InfraredFacePresenterImpl(T view) {
        super(view, LockCommand.INFRARED_FACE);
    }

    @Override
    public void queryInfraredFaceState() {
        view.showLoading4();
        read();
    }

    @Override
    public void setInfraredFaceEnabled(boolean enable) {
        view.showLoading4();
        write(value("enable", enable));
    }

    @Override
    void onValue(JsonObject value) {
        view.hideLoading4();
        // Reached both after a read and after a successful write, each carrying the lock's current
        // value.
        view.setSwitchState(value.get("enable").getAsBoolean());
    }

    @Override
    void onFailed(boolean whileReading) {
        view.hideLoading4();
        // Write failures have had their toast in the base handler; only a read failure shows the
        // load-failed state.
        if (whileReading) {
            view.showLoadFailed();
        }
    }
}
