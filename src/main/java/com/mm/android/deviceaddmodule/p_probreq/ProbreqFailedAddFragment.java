/*
 * Final failure screen of the pairing flow, offering two choices. Try again pops the activity's
 * fragment back stack to return to the previous screen, and exit finishes the hosting activity.
 * The device id arrives through the arguments and is only logged.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqFailedAddFragment extends BaseDevAddFragment implements View.OnClickListener {

    TextView tryAgainView;
    TextView exitView;
    String deviceParam="";
    public static ProbreqFailedAddFragment newInstance(String param){
        ProbreqFailedAddFragment fragment=new ProbreqFailedAddFragment();
        Bundle bundle=new Bundle();
        bundle.putString("device_param",param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        deviceParam=getArguments().getString("device_param");
        LogUtils.log("ProbreqFailedAddFragment","did == "+deviceParam);

    }

    @Override
    protected void initView(View view) {
        tryAgainView=view.findViewById(R.id.tv_try_again);
        exitView=view.findViewById(R.id.tv_exit);
        // Both views share this fragment's onClick, which tells them apart by view id.
        tryAgainView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_probreq_failed_added,container,false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_try_again){
            // getActivity() returns null once the fragment is detached, so these checks stop a
            // late click from throwing a NullPointerException.
            if (getActivity()!=null){
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }else if (view.getId()==R.id.tv_exit){
            if (getActivity()!=null){
                getActivity().finish();
            }
        }
    }
}
