/*
 * Failure page of the Wi-Fi check, whose try-again button returns to the tip page by popping the
 * back stack down to the tip page's tag.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;

public class WifiCheckFailedFragment extends BaseFragment implements View.OnClickListener {

    public WifiCheckFailedFragment() {
    }

    public static WifiCheckFailedFragment newInstance() {
        WifiCheckFailedFragment fragment = new WifiCheckFailedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View rootView) {
        TextView tryAgain = (TextView) rootView.findViewById(R.id.btn_try_again);
        tryAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_try_again) {
            WifiCheckTipFragment fragment = WifiCheckTipFragment.newInstance();
            // Flag 0 pops only the entries above the named tip entry and keeps the tip entry
            // itself, so the tip page shows again. It runs synchronously rather than being queued.
            getFragmentManager().popBackStackImmediate(WifiCheckTipFragment.TAG, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root gets no layout params from the
        // container.
        View view = inflater.inflate(R.layout.fragment_wifi_check_failed, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
