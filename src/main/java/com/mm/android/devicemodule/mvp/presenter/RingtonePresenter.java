/*
 * Serves two pages. The ring option page (ValidCodeOptionView) handles the device ring and the
 * ring volume. The ring list page (RingtoneView2) handles the rings of one kind. ringView and
 * listView return the current view only when it implements the matching interface, so each
 * callback does nothing for the other page or after the view is gone. Every request goes through
 * one CloudCalls and ends in either its done or its failed callback; onDestroy disposes it.
 * parseIntent has to run first, because it sets the ids, the cached device and the ring kind that
 * every request and ability check reads.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.RingtoneView;
import com.mm.android.devicemodule.devicemanager.constract.RingtoneView2;
import com.mm.android.devicemodule.devicemanager.constract.StatusView;
import com.mm.android.devicemodule.devicemanager.constract.ValidCodeOptionView;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell ring of a device ("device_id", "channel_id" extras): the rings it offers and the one
 * chosen (transfer.doorbell.BellMusicQuery / BellMusicConfig), and the ring volume in percent, in
 * steps of ten (transfer.doorbell.MusicVolumeSizeQuery / MusicVolumeSizeConfig). Both need the
 * device's "Ring" ability; a device shared with the user is read only.
 * <p>
 * As a StatusView it serves the ring list of one kind ("TYPE": the device's alarm ring, its
 * accessories' ring or its voice replies): the rings with the one in use
 * (transfer.device.BellSoundQuery), picking one (BellMusicConfig with the kind) and deleting a
 * custom one (transfer.device.DeleteSound); at most three custom rings are recorded.
 */
public class RingtonePresenter<V extends MvpView> implements RingtoneView, StatusView {
    private static final int TIMEOUT = 20000;
    /**
     * The ring volume in percent is the volume index times this step, which gives eleven levels
     * from 0 to 100.
     */
    private static final int VOLUME_STEP = 10;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    /**
     * Filled by fetchRingConfig in the order of the answer. getRingList hands out this same list,
     * not a copy.
     */
    private final List<RingstoneConfig.RingBean> rings = new ArrayList<>();
    private String deviceId;
    private String channelId;
    /**
     * Comes from the device cache. When it is null, isReadOnly and isSupportRingConfig both return
     * false, and canRecordRing allows only voice replies.
     */
    private DHDevice device;
    /**
     * A position within rings, not the ring's own index.
     */
    private int selectedRingIndex;
    /**
     * A position within getVolumeList, from 0 to 10.
     */
    private int selectedVolumeIndex;
    /**
     * Stays the device kind when the intent carries no "TYPE" extra.
     */
    private DHDevice.RelateType relateType = DHDevice.RelateType.device;

    public RingtonePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void parseIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        if (intent.getSerializableExtra("TYPE") != null) {
            // The extra has to be a DHDevice.RelateType, or this cast fails.
            relateType = (DHDevice.RelateType) intent.getSerializableExtra("TYPE");
        }
    }

    private ValidCodeOptionView ringView() {
        // Returns null when the view is gone or is not the ring option page; callers then skip the
        // view.
        return view.get() instanceof ValidCodeOptionView ? (ValidCodeOptionView) view.get() : null;
    }

    private RingtoneView2 listView() {
        return view.get() instanceof RingtoneView2 ? (RingtoneView2) view.get() : null;
    }

    /** The title of the ring list. */
    @Override
    public int getTitleText() {
        // A reply selects the voice reply title, an accessory selects the accessory ring title,
        // and any other kind selects the device ring title.
        return relateType == DHDevice.RelateType.reply ? R.string.device_manager_voice_reply
                : relateType == DHDevice.RelateType.accessory ? R.string.device_manager_ap_ringstone : R.string.device_manager_device_ringstone;
    }

    /** The text of the button that records a new ring. */
    @Override
    public int getRecordButtonText() {
        return R.string.device_manager_record_custom_ring;
    }

    /** The question asked before a custom ring is deleted. */
    @Override
    public int getDeleteTipText() {
        return R.string.device_manager_delete_custom_ring_tip;
    }

    /** Why no further ring can be recorded. */
    @Override
    public int getMaxCustomTipText() {
        return R.string.device_manager_custom_ring_max;
    }

    /** A ring can be picked (the device is not only shared with the user). */
    @Override
    public boolean canSelectRing() {
        return !isReadOnly();
    }

    /** Rings can be recorded: voice replies, or alarm rings of a device that takes custom ones. */
    @Override
    public boolean canRecordRing() {
        // && binds tighter than ||, so voice replies can always be recorded unless the device is
        // read only. Any other kind also needs a cached device with the "CustomAlarmSound"
        // ability.
        return !isReadOnly() && (relateType == DHDevice.RelateType.reply || device != null && device.hasAbility("CustomAlarmSound"));
    }

    @Override
    public void refresh() {
        calls.run(new CloudCalls.Call<RingstoneConfig>() {
            @Override
            public RingstoneConfig run() throws BusinessException {
                // The name of the kind chooses which ring list the cloud returns.
                return ProviderLocator.getSaasProvider().getRingstoneConfig(deviceId, channelId, relateType.name(), TIMEOUT);
            }
        }, new CloudCalls.Done<RingstoneConfig>() {
            @Override
            public void done(RingstoneConfig config) {
                RingtoneView2 v = listView();
                // A config without a list is not shown, and the page keeps what it showed before.
                if (v != null && config.getList() != null) {
                    v.showRingtoneConfig(config);
                }
            }

            @Override
            public void failed(BusinessException e) {
                RingtoneView2 v = listView();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** Makes ring index (named name) the one in use. */
    @Override
    public void selectRing(final int index, final String name) {
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // index is the ring's own index as the list page passes it. On success the name is
                // handed back to the page's caller.
                return ProviderLocator.getSaasProvider().setChannelBellMusic(deviceId, channelId, index, relateType.name(), TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                RingtoneView2 v = listView();
                if (v != null) {
                    v.returnRingtone(name, true);
                }
            }

            @Override
            public void failed(BusinessException e) {
                RingtoneView2 v = listView();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    /** Deletes custom ring index, then shows the list again. */
    @Override
    public void deleteRing(final int index) {
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().deleteSound(relateType, deviceId, channelId, index, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // After a delete the list is read again, so the removed ring no longer appears.
                refresh();
            }

            @Override
            public void failed(BusinessException e) {
                RingtoneView2 v = listView();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_delete_failed);
                }
            }
        });
    }

    @Override
    public boolean isReadOnly() {
        return device != null && device.isShare();
    }

    @Override
    public boolean isSupportRingConfig() {
        return device != null && device.hasAbility("Ring");
    }

    @Override
    public boolean isSupportRingVolume() {
        // Volume has no separate ability check; it uses the same "Ring" ability as the ring
        // setting.
        return isSupportRingConfig();
    }

    @Override
    public List<RingstoneConfig.RingBean> getRingList() {
        return rings;
    }

    @Override
    public int getSelectedRingIndex() {
        return selectedRingIndex;
    }

    @Override
    public ArrayList<String> getVolumeList() {
        ArrayList<String> volumes = new ArrayList<>();
        // Produces "0%", "10%" and so on up to "100%", eleven entries, so position i means i * 10
        // percent.
        for (int percent = 0; percent <= 100; percent += VOLUME_STEP) {
            volumes.add(percent + "%");
        }
        return volumes;
    }

    @Override
    public int getSelectedVolumeIndex() {
        return selectedVolumeIndex;
    }

    @Override
    public void fetchRingConfig() {
        ValidCodeOptionView v = ringView();
        if (v == null) {
            return;
        }
        // The loading state is shown before the request; every callback hides it again if the view
        // is still there.
        v.showConfigLoading();
        calls.run(new CloudCalls.Call<List<RingsInfo>>() {
            @Override
            public List<RingsInfo> run() throws BusinessException {
                // Always asks for the device kind, whatever relateType is, and sends no channel.
                return ProviderLocator.getSaasProvider().getRings(deviceId, DHDevice.RelateType.device.name(), TIMEOUT);
            }
        }, new CloudCalls.Done<List<RingsInfo>>() {
            @Override
            public void done(List<RingsInfo> result) {
                rings.clear();
                // Reset to 0 so that the first ring is shown when none is marked as checked. If
                // several are checked, the last one wins.
                selectedRingIndex = 0;
                for (RingsInfo info : result) {
                    RingstoneConfig.RingBean bean = new RingstoneConfig.RingBean();
                    bean.setIndex(info.getIndex());
                    bean.setName(info.getRingsName());
                    if (info.isChecked()) {
                        // Read before the add, so it equals the position the new ring takes.
                        selectedRingIndex = rings.size();
                    }
                    rings.add(bean);
                }
                ValidCodeOptionView v = ringView();
                if (v == null) {
                    return;
                }
                v.hideConfigLoading();
                // An empty answer is shown the same way as a failed read.
                if (rings.isEmpty()) {
                    v.showConfigLoadFailed();
                } else {
                    v.showConfigName(rings.get(selectedRingIndex).getName());
                }
            }

            @Override
            public void failed(BusinessException e) {
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideConfigLoading();
                    v.showConfigLoadFailed();
                }
            }
        });
    }

    @Override
    public void setRing(final int index) {
        ValidCodeOptionView v = ringView();
        // index is a position in rings, so fetchRingConfig has to fill the list first; an index
        // out of range is ignored.
        if (v == null || index < 0 || index >= rings.size()) {
            return;
        }
        v.showConfigLoading();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // Sends the ring's own index, not its position in the list.
                return ProviderLocator.getSaasProvider().setChannelBellMusic(deviceId, channelId, rings.get(index).getIndex(),
                        DHDevice.RelateType.device.name(), TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // Updated only on success; on failure the previous selection and its name stay
                // shown.
                selectedRingIndex = index;
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideConfigLoading();
                    v.showConfigName(rings.get(index).getName());
                }
            }

            @Override
            public void failed(BusinessException e) {
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideConfigLoading();
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void fetchRingVolume() {
        ValidCodeOptionView v = ringView();
        if (v == null) {
            return;
        }
        v.showVolumeLoading();
        calls.run(new CloudCalls.Call<Integer>() {
            @Override
            public Integer run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getMusicVolume(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<Integer>() {
            @Override
            public void done(Integer percent) {
                // The percent is clamped to 0..100 and then divided with integer division. For
                // example, 57 gives index 5 ("50%"), 130 gives 10 ("100%") and -5 gives 0 ("0%").
                selectedVolumeIndex = Math.max(0, Math.min(100, percent)) / VOLUME_STEP;
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showVolumeName(getVolumeList().get(selectedVolumeIndex));
                }
            }

            @Override
            public void failed(BusinessException e) {
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showVolumeLoadFailed();
                }
            }
        });
    }

    @Override
    public void setRingVolume(final int volumeIndex) {
        ValidCodeOptionView v = ringView();
        if (v == null) {
            return;
        }
        v.showVolumeLoading();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // Index 7 is sent as 70 percent. volumeIndex has to be within 0..10, because done
                // looks it up in getVolumeList.
                return ProviderLocator.getSaasProvider().setMusicVolume(deviceId, volumeIndex * VOLUME_STEP, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // Stored only after the device accepts the change, so a failure keeps the previous
                // volume shown.
                selectedVolumeIndex = volumeIndex;
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showVolumeName(getVolumeList().get(volumeIndex));
                }
            }

            @Override
            public void failed(BusinessException e) {
                ValidCodeOptionView v = ringView();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes the calls shared by every request of this presenter.
        calls.dispose();
    }
}
