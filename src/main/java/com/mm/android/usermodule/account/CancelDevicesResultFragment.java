/*
 * Shows the result of a device cancellation, success or failure, as passed in through the
 * "cancelDevicesSuccess" argument. The icon, message and button label are chosen from that flag
 * after the views are looked up. The title back button and the result button both finish the
 * activity. The back button always posts a "cancelDevicesEnd" event on the default EventBus first,
 * while the result button posts it only on success, so on failure the retry-labelled button just
 * closes the screen.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

public class CancelDevicesResultFragment extends BaseFragment{
    private CommonTitle titleBar;
    private ImageView resultIcon;
    private TextView resultText;
    private Button resultButton;
    /**
     * Read from the arguments in updateResultViews and checked by the button listener at click
     * time; it stays false when the fragment has no arguments.
     */
    private boolean cancelSuccess=false;

    /**
     * Must run after initViews, because it writes to the three views looked up there. For example,
     * newInstance(true) gives the success icon, the success tip and the complete label; false
     * gives the fail icon, the fail tip and the retry label.
     */
    private void updateResultViews(){
        Bundle args = getArguments();
        if (args != null) {
            cancelSuccess = args.getBoolean("cancelDevicesSuccess", false);
        }
        resultIcon.setImageDrawable(cancelSuccess?getResources().getDrawable(R.drawable.user_module_me_device_cancel_success):getResources().getDrawable(R.drawable.user_module_me_device_cancel_fail));
        resultText.setText(cancelSuccess?getResources().getString(R.string.user_account_cancel_devices_success_tip):getResources().getString(R.string.user_account_cancel_devices_fail_tip));
        resultButton.setText(cancelSuccess?getResources().getString(R.string.common_complete):getResources().getString(R.string.mobile_common_retry));
    }

    private void initTitle(View v) {
        titleBar = (CommonTitle) v.findViewById(R.id.common_title);
        titleBar.initView(R.drawable.user_module_title_back, 0, R.string.user_account_cancel_devices);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Only id 0 is handled; any other title id is ignored.
                switch (id) {
                    case 0:
                        EventBus.getDefault().post(new BaseEvent2("cancelDevicesEnd"));
                        if(getActivity()!=null){
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
    }

    private void initViews(View v){
        initTitle(v);
        resultIcon=(ImageView)v.findViewById(R.id.user_module_cancel_devices_result_iv);
        resultText=(TextView)v.findViewById(R.id.user_module_cancel_devices_result_tv);
        resultButton=(Button)v.findViewById(R.id.user_module_cancel_devices_result_btn);
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelSuccess) {
                    EventBus.getDefault().post(new BaseEvent2("cancelDevicesEnd"));
                }
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The key written here must match the one read in updateResultViews, or the flag silently
     * falls back to false.
     */
    public static CancelDevicesResultFragment newInstance(boolean cdSuccess){
        CancelDevicesResultFragment fragment=new CancelDevicesResultFragment();
        Bundle args=new Bundle();
        args.putBoolean("cancelDevicesSuccess",cdSuccess);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.user_module_fragment_cancel_devices_result, container,false);
        initViews(mView);
        updateResultViews();
        return mView;
    }
}
