package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The manager password page of a lock. */
public interface LockManagerView extends MvpView {
    /** The page is done (saved or left). */
    void onRequestFinish();
}
