/*
 * Tip page of the Wi-Fi check. Its next button rechecks that Wi-Fi is connected, shows a toast if
 * it is not, and otherwise slides a WifiCheckingFragment into R.id.content with a back-stack entry
 * so that back returns here.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import common.app.context.env.AppContextProvider;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.mobilecommon.base.BaseFragment;

public class WifiCheckTipFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used by the activity as this page's back-stack name and by the failed page as its pop
     * target.
     */
    public static String TAG = "WifiCheckTipFragment";

    public WifiCheckTipFragment() {

    }

    public static WifiCheckTipFragment newInstance() {
        WifiCheckTipFragment fragment = new WifiCheckTipFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static void setTransition(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_left_back_in, R.anim.slide_right_back_out);
    }

    private void initViews(View rootView) {
        TextView nextOne = (TextView) rootView.findViewById(R.id.btn_next);
        nextOne.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Connectivity is checked again at tap time, since it may have changed after the
            // activity chose to open this page.
            if (!DeviceErrorHelper.isWifiConnected(AppContextProvider.getAppContext())) {
                showToastRes(R.string.add_device_con_wifi);
                return;
            }
            WifiCheckingFragment checkingFragment = WifiCheckingFragment.newInstance();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Set before replace, because custom animations apply only to the operations added
            // after them.
            setTransition(transaction);
            transaction.replace(R.id.content, checkingFragment);
            // Adds an unnamed entry, raising the count to 2, so the activity's back handling pops
            // to this page instead of finishing.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_check_tip, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
