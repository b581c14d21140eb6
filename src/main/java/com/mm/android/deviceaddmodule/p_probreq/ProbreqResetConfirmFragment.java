/*
 * Confirmation screen that sits between the SC code step and pairing. Its single confirm button
 * opens the pairing screen and passes on the device id received through the arguments. The
 * fragment keeps no other state.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqResetConfirmFragment extends BaseDevAddFragment implements View.OnClickListener {

    TextView confirmView;
    String deviceId="";
    public static ProbreqResetConfirmFragment newInstance(String param){
        ProbreqResetConfirmFragment fragment=new ProbreqResetConfirmFragment();
        Bundle bundle=new Bundle();
        bundle.putString("device_param",param);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {
        // Bundle.getString returns null for a missing key, so this field is null unless
        // newInstance supplied the id.
        deviceId=getArguments().getString("device_param");
        LogUtils.log("ProbreqSCcodeConfirmFragment","did == "+deviceId);
    }

    @Override
    protected void initView(View view) {
        confirmView=view.findViewById(R.id.tv_reset_confirm);
        // The fragment handles the click itself and checks the view id before navigating.
        confirmView.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_probreq_cofirm_reset,container,false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_reset_confirm){
            AddFlowNavigator.showProbreqPair(this,deviceId);
        }
    }
}
