/*
 * Reads and writes the lock's auto-close setting, a JSON object with state (1 on) and closeTime in
 * seconds, through the LockOptionPresenter base. Every change writes both fields together. onValue
 * is where closeTime and the on-screen switch, time and time-row visibility are updated.
 */
package com.mm.android.blelockmodule.impl;

import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.contract.AutoClosePresenter;
import com.mm.android.blelockmodule.contract.AutoCloseView;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;

import java.util.ArrayList;
import java.util.Arrays;

/** The lock closes by itself the given seconds after the door shut, while state is 1. */
public class AutoClosePresenterImpl<T extends AutoCloseView> extends LockOptionPresenter<T> implements AutoClosePresenter {
    private static final ArrayList<String> SECONDS = new ArrayList<>(Arrays.asList("5", "10", "15", "20", "30", "60"));
    /**
     * Ten seconds until the lock reports its own value; changeSwitch sends this value with the new
     * switch state.
     */
    private int closeTime = 10;

    public AutoClosePresenterImpl(T view) {
        super(view, LockCommand.AUTO_CLOSE);
    }

    @Override
    public void loadData() {
        view.showSwitchLoading();
        view.showTimeLoading();
        read();
    }

    @Override
    public void changeSwitch(boolean on) {
        view.showSwitchLoading();
        save(closeTime, on);
    }

    @Override
    public int getCurrentValue() {
        // A closeTime not in SECONDS, e.g. 45, gives indexOf -1, which is clamped to index 0 (5
        // seconds).
        return Math.max(0, SECONDS.indexOf(String.valueOf(closeTime)));
    }

    @Override
    public ArrayList<String> getValueList() {
        return SECONDS;
    }

    @Override
    public void saveTime(int index, boolean on) {
        view.showTimeLoading();
        // The picker index maps into SECONDS, e.g. index 3 sends 20 seconds.
        save(Integer.parseInt(SECONDS.get(index)), on);
    }

    private void save(int seconds, boolean on) {
        JsonObject value = value("state", on ? 1 : 0);
        value.addProperty("closeTime", seconds);
        write(value);
    }

    @Override
    void onValue(JsonObject value) {
        view.hideSwitchLoading();
        view.hideTimeLoading();
        view.dismissDialog();
        boolean on = value.get("state").getAsInt() == 1;
        closeTime = value.get("closeTime").getAsInt();
        view.setSwitchChecked(on);
        view.setTimeName(String.valueOf(closeTime));
        view.setTimeVisible(on);
    }

    @Override
    void onFailed(boolean whileReading) {
        view.hideSwitchLoading();
        view.hideTimeLoading();
        view.dismissDialog();
        // A failed write only clears the spinners; closeTime keeps its last read value.
        if (whileReading) {
            view.showLoadFailed();
        }
    }
}
