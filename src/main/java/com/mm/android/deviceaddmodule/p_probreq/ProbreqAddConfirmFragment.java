/*
 * Shows the first confirmation screen of a probreq add flow for one device. When the add button is
 * tapped, the flow moves to the type-choice step for that device id. initData reads the device id
 * and an origin string from the arguments. The origin only decides the title mode: blank when it
 * is empty or missing, right-text otherwise.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper.TitleMode;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqAddConfirmFragment extends BaseDevAddFragment implements OnClickListener {
    TextView addButton;
    /**
     * These empty defaults are replaced in initData with whatever the arguments hold, which can be
     * null if a key is missing.
     */
    String deviceId = "";
    String probreqFrom = "";

    public static ProbreqAddConfirmFragment newInstance(String deviceId, String probreqFrom) {
        ProbreqAddConfirmFragment probreqAddConfirmFragment = new ProbreqAddConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_param", deviceId);
        bundle.putString("probreq_from_param", probreqFrom);
        probreqAddConfirmFragment.setArguments(bundle);
        return probreqAddConfirmFragment;
    }

    @Override
    protected void initData() {
        this.deviceId = getArguments().getString("device_param");
        this.probreqFrom = getArguments().getString("probreq_from_param");
        // TextUtils.isEmpty treats null and "" alike, so a fragment built with a null origin also
        // gets the blank title.
        if (TextUtils.isEmpty(this.probreqFrom)) {
            DeviceAddHelper.setTitleMode(TitleMode.BLANK);
        } else {
            DeviceAddHelper.setTitleMode(TitleMode.RIGHT_TEXT);
        }
        LogUtils.debug("ProbreqAddConfirmFragment", "did == " + this.deviceId);
    }

    @Override
    protected void initView(View view) {
        this.addButton = (TextView) view.findViewById(R.id.tv_add);
        this.addButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        // Only the add button registers this listener. Clicks with any other id are ignored.
        if (view.getId() == R.id.tv_add) {
            AddFlowNavigator.showProreqTypeChoose(this, this.deviceId);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_probreq_confirm_initial, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
