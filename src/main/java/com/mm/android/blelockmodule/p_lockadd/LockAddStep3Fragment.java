/*
 * Third lock-add step: the same tip screen as step 2, driven by a LockAddPresenter with index 1.
 * Its goNextStep opens step 4.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.os.Bundle;

import com.mm.android.blelockmodule.helper.LockAddNavigator;
import com.mm.android.blelockmodule.impl.LockAddPresenter;

public class LockAddStep3Fragment extends BaseTipLockFragment {

    public static LockAddStep3Fragment newInstance() {
        LockAddStep3Fragment fragment = new LockAddStep3Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams() {
        super.initParams();

        // Index 1 sets this step apart from steps 2 and 4, which pass 0 and 2.
        tipPresenter = new LockAddPresenter(this, 1, deviceAddInfo);
    }

    @Override
    protected void goNextStep() {
        LockAddNavigator.showLockAddStep4(this);
    }
}
