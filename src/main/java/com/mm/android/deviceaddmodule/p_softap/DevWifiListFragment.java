/*
 * Lists the Wi-Fi scan results for the device to join. initView turns each ScanResult into a
 * WlanInfo, sorts the list, and hands it to WlanAdapter. A tapped row opens the password page for
 * that entry, and "other" opens the hidden-network page. Both go through AddFlowNavigator with
 * false.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.adapter.WlanAdapter;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi networks in reach, strongest first; a choice asks its password, "other" a hidden one. */
public class DevWifiListFragment extends BaseDevAddFragment {
    /**
     * This one list backs both the adapter and the click lookup, so row positions and indexes
     * match after the sort.
     */
    private final List<WlanInfo> wlans = new ArrayList<>();

    public static DevWifiListFragment newInstance(boolean hideClose) {
        DevWifiListFragment fragment = new DevWifiListFragment();
        Bundle args = new Bundle();
        // The flag is stored under "hide_close".
        args.putBoolean("hide_close", hideClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dev_wifi_list, container, false);
    }

    @Override
    protected void initView(View view) {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        ListView listView = view.findViewById(R.id.wifi_list);
        // The application context is used, so the service is not tied to the activity.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        // getScanResults is called once for the null check and again for the loop; if either gives
        // null or the manager is missing, the list stays empty.
        if (wifiManager != null && wifiManager.getScanResults() != null) {
            for (ScanResult result : wifiManager.getScanResults()) {
                WlanInfo info = new WlanInfo();
                info.setWlanSSID(result.SSID);
                // This maps the RSSI in dBm onto levels 0 to 100, so quality can be read as a
                // percentage.
                info.setWlanQuality(WifiManager.calculateSignalLevel(result.level, 101));
                // A network counts as secured if its capabilities mention WEP, WPA, PSK or EAP.
                // For example "[WPA2-PSK-CCMP][ESS]" gives 1, while "[ESS]" alone or null
                // capabilities give 0.
                boolean open = result.capabilities == null || !result.capabilities.matches(".*(WEP|WPA|PSK|EAP).*");
                info.setWlanAuthMode(open ? 0 : 1);
                info.setWlanEncrAlgr(open ? 0 : 1);
                wlans.add(info);
            }
        }
        // Sorts by quality, highest first. The subtraction cannot overflow because both values are
        // between 0 and 100.
        java.util.Collections.sort(wlans, (a, b) -> b.getWlanQuality() - a.getWlanQuality());
        listView.setAdapter(new WlanAdapter(R.layout.item_wlan, wlans, getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped position indexes the sorted list directly, which passes that WlanInfo
                // to the password page.
                AddFlowNavigator.showSoftApWifiPwd(DevWifiListFragment.this, wlans.get(position), false);
            }
        });
        view.findViewById(R.id.tv_other_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFlowNavigator.showHiddenWifiPwd(DevWifiListFragment.this, false);
            }
        });
    }
}
