package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.RingtoneView;
import com.mm.android.devicemodule.devicemanager.constract.ValidCodeOptionView;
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
 */
public class RingtonePresenter<V extends ValidCodeOptionView> implements RingtoneView {
    private static final int TIMEOUT = 20000;
    private static final int VOLUME_STEP = 10;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private final List<RingstoneConfig.RingBean> rings = new ArrayList<>();
    private String deviceId;
    private String channelId;
    private DHDevice device;
    private int selectedRingIndex;
    private int selectedVolumeIndex;

    public RingtonePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void parseIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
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
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showConfigLoading();
        calls.run(new CloudCalls.Call<List<RingsInfo>>() {
            @Override
            public List<RingsInfo> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getRings(deviceId, DHDevice.RelateType.device.name(), TIMEOUT);
            }
        }, new CloudCalls.Done<List<RingsInfo>>() {
            @Override
            public void done(List<RingsInfo> result) {
                rings.clear();
                for (RingsInfo info : result) {
                    RingstoneConfig.RingBean bean = new RingstoneConfig.RingBean();
                    bean.setIndex(info.getIndex());
                    bean.setName(info.getRingsName());
                    if (info.isChecked()) {
                        selectedRingIndex = rings.size();
                    }
                    rings.add(bean);
                }
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.hideConfigLoading();
                if (rings.isEmpty()) {
                    v.showConfigLoadFailed();
                } else {
                    v.showConfigName(rings.get(selectedRingIndex).getName());
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideConfigLoading();
                    v.showConfigLoadFailed();
                }
            }
        });
    }

    @Override
    public void setRing(final int index) {
        V v = view.get();
        if (v == null || index < 0 || index >= rings.size()) {
            return;
        }
        v.showConfigLoading();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setDeviceStreamOption(deviceId, channelId, rings.get(index).getIndex(),
                        DHDevice.RelateType.device.name(), TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                selectedRingIndex = index;
                V v = view.get();
                if (v != null) {
                    v.hideConfigLoading();
                    v.showConfigName(rings.get(index).getName());
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideConfigLoading();
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void fetchRingVolume() {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showVolumeLoading();
        calls.run(new CloudCalls.Call<Integer>() {
            @Override
            public Integer run() throws BusinessException {
                // DeviceApi names the MusicVolumeSizeQuery call getDeviceCount.
                return ProviderLocator.getSaasProvider().getDeviceCount(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<Integer>() {
            @Override
            public void done(Integer percent) {
                selectedVolumeIndex = Math.max(0, Math.min(100, percent)) / VOLUME_STEP;
                V v = view.get();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showVolumeName(getVolumeList().get(selectedVolumeIndex));
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showVolumeLoadFailed();
                }
            }
        });
    }

    @Override
    public void setRingVolume(final int volumeIndex) {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showVolumeLoading();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setDeviceRingVolume(deviceId, volumeIndex * VOLUME_STEP, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                selectedVolumeIndex = volumeIndex;
                V v = view.get();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showVolumeName(getVolumeList().get(volumeIndex));
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
