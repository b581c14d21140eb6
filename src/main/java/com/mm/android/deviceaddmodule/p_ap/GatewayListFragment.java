/*
 * Builds the gateway choice from the account's cached device list each time the view is set up.
 * The adapter keeps the tapped row, and the next button reads it back. Next stores the picked
 * device's id as the gateway of the device being added, then moves the flow to the power tip page.
 */
package com.mm.android.deviceaddmodule.p_ap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.adapter.GatewayListAdapter;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/** The account's gateways an accessory can join; the chosen one is the accessory's gateway. */
public class GatewayListFragment extends BaseDevAddFragment {
    private final List<DHDevice> gateways = new ArrayList<>();
    private GatewayListAdapter adapter;

    /**
     * The flag goes into the arguments bundle under need_bind_phone, so it survives the fragment
     * being re-created.
     */
    public static GatewayListFragment newInstance(boolean needBindPhone) {
        GatewayListFragment fragment = new GatewayListFragment();
        Bundle args = new Bundle();
        args.putBoolean("need_bind_phone", needBindPhone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gateway_list, container, false);
    }

    @Override
    protected void initView(View view) {
        // Setting the title mode also restarts the page timer and tells the title listener, when
        // one is set.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        // Cleared first so that a second setup does not list each gateway twice.
        gateways.clear();
        for (DHDevice device : ProviderLocator.getDeviceCacheManager().getDeviceList()) {
            // A device counts as a gateway when its catalog is Gateway or HUB in any letter case;
            // a null catalog matches neither.
            if ("Gateway".equalsIgnoreCase(device.getCatalog()) || "HUB".equalsIgnoreCase(device.getCatalog())) {
                gateways.add(device);
            }
        }
        ListView listView = view.findViewById(R.id.gateway_list);
        adapter = new GatewayListAdapter(gateways, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap only moves the selection; nothing is stored until next is pressed.
                adapter.setSelectedPosition(position);
            }
        });
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = adapter.getSelectedPosition();
                // A position outside the list leaves the button doing nothing; for example, -1
                // with three gateways returns at once.
                if (position < 0 || position >= gateways.size()) {
                    return;
                }
                // A new GatewayInfo holding only the serial replaces any gateway set before.
                // DeviceAddHelper.resetSubDevice clears it again.
                DeviceAddInfo.GatewayInfo info = new DeviceAddInfo.GatewayInfo();
                info.setSn(gateways.get(position).getDeviceId());
                DeviceAddManager.getInstance().getDeviceAddInfo().setGatewayInfo(info);
                AddFlowNavigator.showTipApPower(GatewayListFragment.this);
            }
        });
    }
}
