/*
 * Second lock-add step: a tip screen whose content and checks come from a LockAddPresenter built
 * with index 0 and the shared deviceAddInfo. Its goNextStep opens step 3.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.os.Bundle;

import com.mm.android.blelockmodule.helper.LockAddNavigator;
import com.mm.android.blelockmodule.impl.LockAddPresenter;

public class LockAddStep2Fragment extends BaseTipLockFragment {

    public static LockAddStep2Fragment newInstance() {
        LockAddStep2Fragment fragment = new LockAddStep2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams() {
        super.initParams();

        // Built after super.initParams() has run, since it receives deviceAddInfo from that setup.
        tipPresenter = new LockAddPresenter(this, 0, deviceAddInfo);
    }

    @Override
    protected void goNextStep() {
        LockAddNavigator.showLockAddStep3(this);
    }
}
