package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChimeGroupView;
import com.mm.android.devicemodule.devicemanager.constract.ChimeListView;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The brand chimes of a doorbell ("device_id" extra): each chime of the door and whether it rings
 * for it (device.doorbell.LinkageByDoorIdGet); saving links exactly the ticked ones
 * (device.doorbell.LinkageSet) and hands their serial numbers back.
 */
public class ChimeConfigPresenter<V extends ChimeGroupView> implements ChimeListView {
    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;

    public ChimeConfigPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    /** Loads the door's chimes afresh. */
    @Override
    public void loadChimes() {
        calls.load(view, DoorChimes.read(deviceId), new CloudCalls.Done<List<RelateChimeInfo>>() {
            @Override
            public void done(List<RelateChimeInfo> chimes) {
                V v = view.get();
                if (v != null && v.isViewActive() && chimes != null) {
                    v.saveChimeSnapshot(chimes);
                    v.updateChimeGroups(chimes);
                    v.showRelatedChimes(chimes);
                }
            }
        });
    }

    /** Saves the ticked chimes as the door's linked ones. */
    @Override
    public void linkChimes(List<RelateChimeInfo> chimeInfoList) {
        final ArrayList<String> bellIds = new ArrayList<>();
        if (chimeInfoList != null) {
            for (RelateChimeInfo chime : chimeInfoList) {
                bellIds.add(chime.getBellSN());
            }
        }
        calls.save(view, DoorChimes.link(deviceId, bellIds), new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                v.finishWithChimeIds(bellIds);
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
