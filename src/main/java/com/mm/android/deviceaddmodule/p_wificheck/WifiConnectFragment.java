/*
 * Sends the user to the system Wi-Fi settings and checks for a connection each time the page comes
 * to the front, so the flow moves on by itself when the user returns. The button only opens the
 * settings screen. The move to the tip page happens in onResume, which also runs on the first
 * display, so a phone already on Wi-Fi passes this page at once.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * First page while the phone has no Wi-Fi: opens the Wi-Fi settings, and moves on to the tip page
 * once the phone is back with Wi-Fi connected.
 */
public class WifiConnectFragment extends BaseFragment implements View.OnClickListener {

    public static WifiConnectFragment newInstance(Bundle bundle) {
        WifiConnectFragment fragment = new WifiConnectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_connect, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume rather than in a result callback, because the settings screen
        // returns no result. The tip page is added to the back stack under its TAG, so back pops
        // that transaction and shows this page again.
        if (DeviceErrorHelper.isWifiConnected(getContext())) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, WifiCheckTipFragment.newInstance())
                    .addToBackStack(WifiCheckTipFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // No result is expected; the connection is checked again when this fragment resumes.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
