/*
 * Static helpers for one channel's ability switches. query reads the named switches and returns
 * their values. set writes a single switch off the main thread through the caller's CloudCalls and
 * tells the page through a Rows callback. Both address the channel in a SparseArray keyed by
 * channelId parsed as an int, so channelId must be a decimal number.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.util.SparseArray;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A channel's ability switches (device.ability.AbilityEnableQuery/Config), each "on" or "off" by its name. */
final class ChannelAbilitySwitches {
    private static final int TIMEOUT = 20000;

    private ChannelAbilitySwitches() {
    }

    /** The values of the named switches of the channel; none when the channel has none. */
    static Map<String, String> query(String deviceId, String channelId, List<String> types) throws BusinessException {
        // The request maps the one channel to the switch names to read.
        Map<String, List<String>> channels = new HashMap<>();
        channels.put(channelId, types);
        AbilityStatusInfo status = ProviderLocator.getSaasProvider().getAbilityStatus(deviceId, null, channels, TIMEOUT);
        SparseArray<HashMap<String, String>> array = status.getChannelArray();
        // Channel "0" is looked up under key 0; a missing array or missing channel entry gives an
        // empty map.
        HashMap<String, String> values = array == null ? null : array.get(Integer.parseInt(channelId));
        // The provider's map is returned as it is, not copied.
        return values == null ? Collections.<String, String>emptyMap() : values;
    }

    /** The page's switch rows: one shows loading while its switch is set, then shows the switch as set. */
    interface Rows<V> {
        void setItemState(V view, String type, boolean loading);

        void shown(V view, String type, boolean enable);
    }

    /** Sets one switch of the channel, its row loading meanwhile; a failure says so on the page. */
    static <V extends MvpView> void set(CloudCalls calls, final WeakReference<V> view, final String deviceId, final String channelId,
                                        final String type, final boolean enable, final Rows<V> rows) {
        // With the page gone, nothing is sent and no row changes.
        V v = view.get();
        if (v == null) {
            return;
        }
        // The row shows loading before the call is submitted.
        rows.setItemState(v, type, true);
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return set(deviceId, channelId, type, enable);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                // The loading state goes first, then the row shows the value that was asked for.
                rows.setItemState(v, type, false);
                rows.shown(v, type, enable);
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    // On failure the row stops loading but shown is not called, so it keeps its
                    // earlier value.
                    rows.setItemState(v, type, false);
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    /**
     * The status sent holds only this one switch, valued "on" or "off", under the channel's int
     * key.
     */
    private static boolean set(String deviceId, String channelId, String type, boolean enable) throws BusinessException {
        AbilityStatusInfo status = new AbilityStatusInfo();
        HashMap<String, String> values = new HashMap<>();
        values.put(type, enable ? "on" : "off");
        SparseArray<HashMap<String, String>> array = new SparseArray<>();
        array.put(Integer.parseInt(channelId), values);
        status.setChannelArray(array);
        return ProviderLocator.getSaasProvider().setAbilityStatus(deviceId, channelId, status, TIMEOUT);
    }
}
