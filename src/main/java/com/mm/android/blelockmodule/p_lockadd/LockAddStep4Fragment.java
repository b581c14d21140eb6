/*
 * Last lock-add step: a tip screen driven by a LockAddPresenter with index 2 and the shared
 * deviceAddInfo.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.os.Bundle;

import com.mm.android.blelockmodule.impl.LockAddPresenter;

public class LockAddStep4Fragment extends BaseTipLockFragment {

    public static LockAddStep4Fragment newInstance() {
        LockAddStep4Fragment fragment = new LockAddStep4Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams() {
        super.initParams();

        tipPresenter = new LockAddPresenter(this, 2, deviceAddInfo);
        // Unlike steps 2 and 3, this step starts its presenter right away in initParams.
        tipPresenter.start();
    }

    @Override
    protected void goNextStep() {

    }
}
