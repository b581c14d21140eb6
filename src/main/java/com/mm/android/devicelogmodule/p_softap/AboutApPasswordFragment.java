/*
 * Shows a static screen about the hotspot password. It only inflates its layout and sets a title
 * with a back icon and the hotspot-password string, and loads no data.
 */
package com.mm.android.devicelogmodule.p_softap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class AboutApPasswordFragment extends BaseDeviceLogFragment {
    @Override
    protected void initData() {
    }

    public static AboutApPasswordFragment newInstance() {
        // Takes no arguments, so no Bundle has to be set before the fragment is shown.
        return new AboutApPasswordFragment();
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle titleView = (CommonTitle) view.findViewById(R.id.title);
        titleView.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_hotspot_password);
        return titleView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // framework.
        return inflater.inflate(R.layout.fragment_about_ap_password, container, false);
    }
}
