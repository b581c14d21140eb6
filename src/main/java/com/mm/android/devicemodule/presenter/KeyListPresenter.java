/*
 * Lists the keys of a door lock's channel, grouped by type. loadKeys fetches all the keys into
 * keys, and show rebuilds groups from keys in the fixed ORDER, skips empty types and hands the
 * groups to the view. findKeyInfo resolves a position in the view against the same groups.
 * updateKeyInfo patches keys after an edit returns and redraws, so groups and the view stay in
 * step with keys.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.KeyChannelView;
import com.mm.android.devicemodule.devicemanager.constract.KeyGroupView;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a door lock's channel ("DHCHANNEL_INFO" extra) from things.control.GetDevKeys, one
 * group per key type (password, fingerprint, card, face); an edited or deleted key changes its
 * group in place.
 */
public class KeyListPresenter<V extends KeyGroupView> implements KeyChannelView {
    private static final int TIMEOUT = 20000;
    /**
     * This is the order of groups on screen. A key whose type is not listed here stays in keys but
     * is never shown.
     */
    private static final DevKeyInfo.DevKeyType[] ORDER = {DevKeyInfo.DevKeyType.password,
            DevKeyInfo.DevKeyType.fingerPrint, DevKeyInfo.DevKeyType.card, DevKeyInfo.DevKeyType.face};

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private DHChannel channel;
    /**
     * This is the flat list from the last load, changed in place by updateKeyInfo. show rebuilds
     * groups from it.
     */
    private List<DevKeyInfo> keys = new ArrayList<>();
    private List<DevKeyGroupInfo> groups = new ArrayList<>();

    public KeyListPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        channel = (DHChannel) intent.getSerializableExtra("DHCHANNEL_INFO");
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public DevKeyInfo findKeyInfo(int groupPosition, int childPosition) {
        // Out-of-range positions give null rather than throwing. Positions refer to groups as last
        // shown.
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        List<DevKeyInfo> group = groups.get(groupPosition).getKeys();
        return childPosition >= 0 && childPosition < group.size() ? group.get(childPosition) : null;
    }

    @Override
    public void loadKeys() {
        V v = view.get();
        if (v == null || channel == null) {
            return;
        }
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<List<DevKeyInfo>>() {
            @Override
            public List<DevKeyInfo> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().queryDevKeys(channel.getDeviceId(), TIMEOUT);
            }
        }, new CloudCalls.Done<List<DevKeyInfo>>() {
            @Override
            public void done(List<DevKeyInfo> result) {
                // The keys are stored even if the view is gone; they are only drawn when the view
                // is active.
                keys = new ArrayList<>(result);
                V v = view.get();
                if (v != null && v.isViewActive()) {
                    v.dismissProgressDialog();
                    show(v);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null && v.isViewActive()) {
                    v.dismissProgressDialog();
                    v.showErrorView();
                    // The error code is passed on to the view.
                    v.showError(e.errorCode);
                }
            }
        });
    }

    /** Puts an edited key in the place of the one with its id, or drops it when it was deleted. */
    @Override
    public void updateKeyInfo(DevKeyInfo keyInfo, boolean delete) {
        if (keyInfo == null) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            DevKeyInfo key = keys.get(i);
            // A key matches only on both id and type, so, for example, password 1 and card 1 are
            // different keys. A key with a null id never matches. An unmatched keyInfo leaves keys
            // unchanged but still redraws.
            if (key.getKeyId() != null && key.getKeyId().equals(keyInfo.getKeyId()) && key.getType() == keyInfo.getType()) {
                if (delete) {
                    keys.remove(i);
                } else {
                    keys.set(i, keyInfo);
                }
                // The loop stops at the first match, so only one entry changes.
                break;
            }
        }
        V v = view.get();
        if (v != null && v.isViewActive()) {
            show(v);
        }
    }

    private void show(V v) {
        groups = new ArrayList<>();
        for (DevKeyInfo.DevKeyType type : ORDER) {
            List<DevKeyInfo> ofType = new ArrayList<>();
            for (DevKeyInfo key : keys) {
                if (key.getType() == type) {
                    ofType.add(key);
                }
            }
            if (!ofType.isEmpty()) {
                // Group titles come from the view's Context, so show needs an attached view.
                groups.add(new DevKeyGroupInfo(v.getContext().getString(groupName(type)), ofType));
            }
        }
        v.setEmptyVisible(groups.isEmpty());
        v.showKeyGroups(groups);
    }

    private static int groupName(DevKeyInfo.DevKeyType type) {
        switch (type) {
            case fingerPrint: return R.string.device_manager_key_type_fingerprint;
            case card: return R.string.device_manager_key_type_card;
            case face: return R.string.device_manager_key_type_face;
            // Password is also the title for any type not named above.
            default: return R.string.device_manager_key_type_password;
        }
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
