package com.mm.android.mobilecommon.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.mm.android.mobilecommon.R;

/**
 * Page shown over a linkage video list that has no video.
 */
public class LinkageVideoEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.mobile_common_linkage_video_empty_layout;
    }
}
