/*
 * Reads and sets the lock's combined-open-door switch over Bluetooth through LockOptionPresenter.
 * The third loading indicator shows while a call is pending, and the reply's "enable" flag sets
 * the switch.
 */
package com.mm.android.blelockmodule.impl;

import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.contract.CombinedOpenDoorPresenter;
import com.mm.android.blelockmodule.contract.CombinedOpenDoorView;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;

/** Combined open door on the lock: {"enable"}. */
public class CombinedOpenDoorPresenterImpl<T extends CombinedOpenDoorView> extends LockOptionPresenter<T> implements CombinedOpenDoorPresenter {
    public CombinedOpenDoorPresenterImpl(T view) {
        super(view, LockCommand.COMBINED_OPEN_DOOR);
    }

    @Override
    public void loadCombinedOpenDoorState() {
        view.showLoading3();
        read();
    }

    @Override
    public void setCombinedOpenDoor(boolean enable) {
        view.showLoading3();
        write(value("enable", enable));
    }

    @Override
    void onValue(JsonObject value) {
        view.hideLoading3();
        // A read reply and a successful write reply both arrive here, so the switch shows the
        // value the lock returned either way.
        view.setSwitchState(value.get("enable").getAsBoolean());
    }

    @Override
    void onFailed(boolean whileReading) {
        view.hideLoading3();
        // A failed write has already had an error toast from the base handler, so only a failed
        // read shows the load-failed state.
        if (whileReading) {
            view.showLoadFailed();
        }
    }
}
