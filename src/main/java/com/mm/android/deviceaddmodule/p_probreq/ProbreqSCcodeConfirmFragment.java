/*
 * Agreement screen for the SC code. The confirm button starts disabled and is enabled only while
 * the check icon is selected. Tapping the icon toggles its selected state and copies that state
 * onto the button. Confirming while the icon is selected opens the reset-confirm screen with the
 * device id; otherwise a message is shown.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqSCcodeConfirmFragment extends BaseDevAddFragment implements View.OnClickListener {
    ImageView checkIcon;
    TextView confirmView;
    String deviceId="";

    public static ProbreqSCcodeConfirmFragment newInstance(String param){
        ProbreqSCcodeConfirmFragment fragment=new ProbreqSCcodeConfirmFragment();
        Bundle bundle=new Bundle();
        bundle.putString("device_param",param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        deviceId=getArguments().getString("device_param");
        LogUtils.log("ProbreqSCcodeConfirmFragment","did == "+deviceId);
    }

    @Override
    protected void initView(View view) {
        confirmView=view.findViewById(R.id.tv_reset_confirm);
        checkIcon=view.findViewById(R.id.check_confirm);
        confirmView.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        // The button starts disabled because the icon starts unselected; the toggle in onClick
        // keeps the two in step.
        confirmView.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_probreq_confirm_sccode,container,false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_reset_confirm){
            // Selection is checked again when the click arrives, so navigation depends on the icon
            // state and not only on the button being enabled.
            if (checkIcon.isSelected()){
                AddFlowNavigator.showProbreqResetConfirm(this,deviceId);
            }else {
                showMessage("请同意勾选");
            }
        }else if (v.getId()==R.id.check_confirm){
            // The icon is flipped first and its new state is read afterwards, so after each tap
            // the button matches the icon.
            checkIcon.setSelected(!checkIcon.isSelected());
            confirmView.setEnabled(checkIcon.isSelected());
        }
    }
}
