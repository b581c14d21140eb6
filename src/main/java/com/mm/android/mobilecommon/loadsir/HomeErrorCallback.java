package com.mm.android.mobilecommon.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.mm.android.mobilecommon.R;

/**
 * Page shown over the home device pages when loading failed; a tap on it reloads.
 */
public class HomeErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.mobile_common_home_error_layout;
    }
}
