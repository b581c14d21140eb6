package com.mm.android.devicemodule.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChimeSelectHostView;
import com.mm.android.devicemodule.devicemanager.constract.ChimeView2;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.devicemodule.mvp.presenter.DoorChimes;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The chimes a doorbell ("device_id"; "CHIME_LIST": the ones linked already) may link: the door's
 * chimes not linked yet (device.doorbell.LinkageByDoorIdGet). Saving links the ticked ones beside the
 * linked ones (device.doorbell.LinkageSet) and hands the new serial numbers back. A third-party chime
 * count above 0 opens the third-party chime page, where its type is set.
 */
public class RelateNewChimePresenter<V extends ChimeSelectHostView> implements ChimeView2, MvpPresenter {
    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private ArrayList<String> linked = new ArrayList<>();
    private int chimeCount;

    public RelateNewChimePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        if (intent.getStringArrayListExtra("CHIME_LIST") != null) {
            linked = intent.getStringArrayListExtra("CHIME_LIST");
        }
    }

    /** Reads the door's chimes that are not linked yet, none ticked. */
    @Override
    public void loadFreeChimes() {
        calls.load(view, DoorChimes.read(deviceId), new CloudCalls.Done<List<RelateChimeInfo>>() {
            @Override
            public void done(List<RelateChimeInfo> chimes) {
                List<RelateChimeInfo> free = new ArrayList<>();
                for (RelateChimeInfo chime : chimes) {
                    if (!chime.isRelatedDoorbell() && !linked.contains(chime.getBellSN())) {
                        free.add(chime);
                    }
                }
                V v = view.get();
                if (v != null && v.isViewActive()) {
                    v.updateChimeSelection(free);
                }
            }
        });
    }

    /** Links the ticked chimes beside the linked ones. */
    @Override
    public void linkChimes(List<RelateChimeInfo> selected) {
        final ArrayList<String> added = new ArrayList<>();
        for (RelateChimeInfo chime : selected) {
            added.add(chime.getBellSN());
        }
        final ArrayList<String> bellIds = new ArrayList<>(linked);
        bellIds.addAll(added);
        calls.save(view, DoorChimes.link(deviceId, bellIds), new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                v.finishWithChimeIds(added);
            }
        });
    }

    @Override
    public int getChimeCount() {
        return chimeCount;
    }

    @Override
    public void setChimeCount(int count) {
        chimeCount = count;
        V v = view.get();
        Context context = v == null ? null : v.getContextInfo();
        if (count > 0 && context instanceof Activity) {
            DeviceNavigator.openThirdPartChime((Activity) context, deviceId, linked);
        }
    }

    @Override
    public void release() {
        calls.dispose();
    }
}
