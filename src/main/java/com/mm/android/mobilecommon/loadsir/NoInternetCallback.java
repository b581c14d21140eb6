package com.mm.android.mobilecommon.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.mm.android.mobilecommon.R;

/**
 * Page shown when there is no network; a tap reloads.
 */
public class NoInternetCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.mobile_common_no_internet_layout;
    }
}
