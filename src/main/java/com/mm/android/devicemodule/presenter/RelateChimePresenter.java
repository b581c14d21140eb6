package com.mm.android.devicemodule.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChimeView;
import com.mm.android.devicemodule.devicemanager.constract.RelateChimeView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.devicemodule.mvp.presenter.DoorChimes;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The chimes linked to a doorbell ("device_id"): read from the door's chime list
 * (device.doorbell.LinkageByDoorIdGet); unlinking one sets the door's other chimes
 * (device.doorbell.LinkageSet). The page's rows open the ring choice, the brand chimes, the
 * third-party chime and the new-chime list (the last two with request 205, after which the list is
 * read again).
 */
public class RelateChimePresenter<V extends RelateChimeView> implements ChimeView, MvpPresenter {
    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private final List<RelateChimeInfo> linked = new ArrayList<>();

    public RelateChimePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    /** Reads the linked chimes. */
    @Override
    public void loadLinkedChimes() {
        calls.load(view, DoorChimes.read(deviceId), new CloudCalls.Done<List<RelateChimeInfo>>() {
            @Override
            public void done(List<RelateChimeInfo> chimes) {
                linked.clear();
                for (RelateChimeInfo chime : chimes) {
                    if (chime.isRelatedDoorbell()) {
                        linked.add(chime);
                    }
                }
                V v = view.get();
                if (v != null && v.isViewActive()) {
                    v.updateRelateChimes(linked);
                    v.showRelateChimeCount(linked);
                }
            }
        });
    }

    /** Unlinks the chime: the door keeps its other chimes. */
    @Override
    public void unlinkChime(RelateChimeInfo chime) {
        final ArrayList<String> bellIds = new ArrayList<>();
        for (RelateChimeInfo c : linked) {
            if (!c.getBellSN().equals(chime.getBellSN())) {
                bellIds.add(c.getBellSN());
            }
        }
        calls.run(DoorChimes.link(deviceId, bellIds), new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                loadLinkedChimes();
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    private ArrayList<String> linkedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (RelateChimeInfo chime : linked) {
            ids.add(chime.getBellSN());
        }
        return ids;
    }

    private Activity activity() {
        V v = view.get();
        Context context = v == null ? null : v.getContextInfo();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The ring choice of the door's chimes. */
    @Override
    public void openRingConfig() {
        if (activity() != null) {
            DeviceNavigator.openRingConfig(activity(), deviceId, linkedIds());
        }
    }

    /** Links new chimes (request 205). */
    @Override
    public void openRelateNewChime() {
        if (activity() != null) {
            DeviceNavigator.openRelateNewChime(activity(), deviceId, linkedIds());
        }
    }

    /** The brand chimes of the door (request 205). */
    @Override
    public void openDahuaChime() {
        if (activity() != null) {
            DeviceNavigator.openDahuaChime(activity(), deviceId, linkedIds());
        }
    }

    /** The third-party chime of the door. */
    @Override
    public void openThirdPartChime() {
        if (activity() != null) {
            DeviceNavigator.openThirdPartChime(activity(), deviceId, linkedIds());
        }
    }

    /** A page of request 205 changed the links: they are read again. */
    @Override
    public void onChimeResult(Intent data) {
        loadLinkedChimes();
    }

    @Override
    public void release() {
        calls.dispose();
    }
}
