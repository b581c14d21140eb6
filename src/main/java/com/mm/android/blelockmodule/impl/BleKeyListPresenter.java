/*
 * Loads the lock's keys from the cloud once the opening intent gives the lock, then regroups them
 * into one group per known auth type for an expandable list. Only one request handler is live at a
 * time: refreshKeys cancels the previous one and onDestroy cancels the last. The groups list is
 * the shared state that both the view and getKeyInfo's positions refer to.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;
import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.BleKeyListView;
import com.mm.android.blelockmodule.entity.bleEntity.BleKeyGroupInfo;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the keys of the lock from the cloud and groups them by auth type: 1 password, 2 card,
 * 3 fingerprint, 5 face (the order of the groups).
 */
public class BleKeyListPresenter implements BasePresenter {
    static final List<Integer> KEY_TYPES = Arrays.asList(1, 2, 3, 5);
    /**
     * Indexed in parallel with KEY_TYPES, so a new key type needs its name at the same position.
     */
    private static final int[] GROUP_NAMES = {R.string.ble_lock_manager_key_type_password_name,
            R.string.ble_lock_manager_key_type_card_name, R.string.ble_lock_manager_key_type_fingerprint_name,
            R.string.ble_lock_manager_key_type_face_name};

    private final BleKeyListView view;
    private final List<BleKeyGroupInfo> groups = new ArrayList<>();
    private LockBean lockBean;
    private MessageHandler keyHandler;

    public BleKeyListPresenter(BleKeyListView view) {
        this.view = view;
    }

    @Override
    public void parseIntent(Intent intent) {
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
        refreshKeys();
    }

    public LockBean getLockBean() {
        return lockBean;
    }

    public void refreshKeys() {
        if (keyHandler != null) {
            // The earlier request's handler is cancelled so that only the newest one stays live.
            keyHandler.cancel();
        }
        view.showLoading();
        keyHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                // Anything but a success code with a List payload counts as a failed load.
                if (msg.what != 1 || !(msg.obj instanceof List)) {
                    view.hideLoading();
                    view.showErrorView();
                    return;
                }
                group((List<?>) msg.obj);
                // The view gets a copy, so when the next group() call clears this list, the view's
                // data stays untouched.
                view.showKeyGroups(new ArrayList<>(groups));
                view.showResult(groups.isEmpty());
            }
        };
        ProviderLocator.getBleLockProvider().getLockKeys(lockBean == null ? null : lockBean.getDeviceSN(), keyHandler);
    }

    private void group(List<?> keys) {
        groups.clear();
        for (int i = 0; i < KEY_TYPES.size(); i++) {
            List<BleKeyInfo> ofType = new ArrayList<>();
            for (Object key : keys) {
                // Non-key entries and auth types outside KEY_TYPES are dropped, e.g. types [2, 1,
                // 2, 4] give a password group of one key and a card group of two.
                if (key instanceof BleKeyInfo && ((BleKeyInfo) key).getAuthType() == KEY_TYPES.get(i)) {
                    ofType.add((BleKeyInfo) key);
                }
            }
            // Types with no keys get no group, so group positions need not match KEY_TYPES
            // indices.
            if (!ofType.isEmpty()) {
                BleKeyGroupInfo group = new BleKeyGroupInfo();
                group.setGroupType(KEY_TYPES.get(i));
                group.setGroupName(view.getContextInfo() == null ? null : view.getContextInfo().getString(GROUP_NAMES[i]));
                group.setBleKeyInfos(ofType);
                groups.add(group);
            }
        }
    }

    /**
     * Positions index the non-empty groups as last shown.
     */
    public BleKeyInfo getKeyInfo(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getBleKeyInfos().get(childPosition);
    }

    /** The key types the add menu offers. */
    public List<Integer> getPopWindowData() {
        return KEY_TYPES;
    }

    public void back() {
        view.closeView();
    }

    @Override
    public void onDestroy() {
        if (keyHandler != null) {
            keyHandler.cancel();
        }
    }
}
