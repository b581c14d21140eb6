package com.mm.android.devicehomemodule.p_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * One-time guide shown on the home list once there are many devices: groups keep the list short.
 * The caller stores that it was shown; "I know" closes it.
 */
public class GroupSettingsGuildDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_group_settings_guide_dialog, container, false);
        view.findViewById(R.id.guide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
