/*
 * Reload callback for a LoadSir retry view that starts a new lock connection on the given
 * LockMainActivity.
 */
package com.mm.android.blelockmodule;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

class ReloadListener implements Callback.OnReloadListener {
    final LockMainActivity activity;

    ReloadListener(LockMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload(View v) {
        activity.connectLock();
    }
}
