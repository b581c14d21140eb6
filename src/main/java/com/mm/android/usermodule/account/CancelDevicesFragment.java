/*
 * Lists the account's own devices so one can be picked for cancellation, then hands the pick to
 * the tip screen. Entries from the device cache and the IoT cache are turned into DHBase items,
 * and shared entries are skipped. IoT entries are also filtered by their operate attribute.
 * onCreateView builds the views first and then loads the list, because loading sets visibility on
 * views found during setup and binds the adapter to one of them. Tapping a row replaces the
 * container with a CancelDevicesTipFragment and records the change on the back stack, so back
 * returns to this list.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.device.DHBase;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class CancelDevicesFragment extends BaseFragment {

    /**
     * Raw-typed holder for the adapter built in loadDevices; a new adapter replaces it each time
     * the list is loaded.
     */
    private ListAdapterBase deviceAdapter;
    private ListView deviceListView;
    private CommonTitle titleBar;
    private LinearLayout deviceListLayout;
    private ImageView noDeviceIcon;

    /**
     * Does nothing when the fragment has no fragment manager. addToBackStack(null) keeps this list
     * on the stack, so popping from the tip screen comes back here instead of leaving an empty
     * container.
     */
    private void showTipFragment(DHBase dhBase) {
        if (getFragmentManager() == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        CancelDevicesTipFragment cancelDevicesTipFragment  = CancelDevicesTipFragment.newInstance(dhBase);
        transaction.replace(com.mm.android.usermodule.R.id.comment, cancelDevicesTipFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void loadDevices() {
        List<DHBase> dhDevices = new ArrayList<>();
        // DHDevice entries get no product id here, so their DHBase leaves it unset; the tip screen
        // reads that missing value back as an empty string.
        List<DHDevice> dhDevicesTmp = ProviderLocator.getDeviceCacheManager().getCachedDevices();
        for (DHDevice device : dhDevicesTmp) {
            if (device.isShare()) {
                continue;
            }
            DHBase dhBase = new DHBase();
            dhBase.setDeviceId(device.getDeviceId());
            dhBase.setName(device.getName());
            // The type is stored as the enum constant's name and is passed on to the tip screen
            // through its arguments.
            dhBase.setType(DHBase.DHType.DHDevice.name());
            dhDevices.add(dhBase);
        }
        List<DHIot> dhIots = ProviderLocator.getDeviceCacheManager().getCachedIots();
        for (DHIot dhIot : dhIots) {
            if (dhIot.isShare()) {
                continue;
            }
            // Only IoT entries whose lowest operate-attribute bit is set are listed. For example,
            // an attribute of 3 passes (3 & 1 = 1), while 2 is dropped (2 & 1 = 0).
            if((dhIot.getOperateAttribute() & 1)==1) {
                DHBase dhBase = new DHBase();
                dhBase.setDeviceId(dhIot.getDeviceId());
                dhBase.setName(dhIot.getName());
                dhBase.setProductId(dhIot.getProductId());
                dhBase.setType(DHBase.DHType.DHIot.name());
                dhDevices.add(dhBase);
            }
        }
        // An empty result hides the list area and shows the empty-state icon, and a non-empty
        // result does the reverse, so exactly one of the two is visible.
        deviceListLayout.setVisibility(dhDevices.size() == 0 ? View.GONE : View.VISIBLE);
        noDeviceIcon.setVisibility(dhDevices.size() == 0 ? View.VISIBLE : View.GONE);
        // The click listener is set again on every bind. A recycled row therefore always opens the
        // tip for the item it currently shows, which is captured through the final parameter.
        deviceAdapter = new ListAdapterBase<DHBase>(R.layout.user_module_common_list_arrow_item, dhDevices, getActivity()) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, final DHBase dhDevice, int i, ViewGroup viewGroup) {
                TextView listItem = (TextView) itemViewHolder.getView(R.id.list_item);
                listItem.setText(dhDevice.getName());
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipFragment(dhDevice);
                    }
                });
            }
        };
        deviceListView.setAdapter(deviceAdapter);
    }

    private void initViews(View v){
        titleBar=(CommonTitle)v.findViewById(com.mm.android.usermodule.R.id.title);
        titleBar.initView(com.mm.android.usermodule.R.drawable.user_module_title_back,0,R.string.user_account_cancel_devices);
        deviceListLayout=(LinearLayout)v.findViewById(R.id.cancel_devices_ll);
        // Only title id 0 is handled; any other id falls through the switch and does nothing.
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                switch (id) {
                    case 0:
                        // Back stays inside the fragment manager while the back stack count is above 1. Otherwise
                        // it finishes the activity, and it does nothing if no activity is
                        // attached.
                        if (getFragmentManager()!=null&&getFragmentManager().getBackStackEntryCount() > 1) {
                            getFragmentManager().popBackStack();
                        } else if (getActivity()!=null){
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
        noDeviceIcon=(ImageView)v.findViewById(R.id.cancel_deivce_no_device_icon);
        deviceListLayout=(LinearLayout)v.findViewById(R.id.cancel_devices_ll);
        deviceListView = (ListView) v.findViewById(R.id.cancel_devices_lv);
    }

    /**
     * Order matters: loadDevices uses noDeviceIcon, deviceListLayout and deviceListView, and these
     * are only assigned in initViews.
     */
    private void setupView(View v) {
        initViews(v);
        loadDevices();
    }

    /**
     * The arguments bundle is empty; setting it means getArguments returns a non-null bundle for
     * this fragment.
     */
    public static CancelDevicesFragment newInstance(){
        CancelDevicesFragment cancelDevicesFragment=new CancelDevicesFragment();
        Bundle args=new Bundle();
        cancelDevicesFragment.setArguments(args);
        return cancelDevicesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.user_module_fragment_cancel_devices, container,false);
        setupView(mView);
        return mView;
    }
}
