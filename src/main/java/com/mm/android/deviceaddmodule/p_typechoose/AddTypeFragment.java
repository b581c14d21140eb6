/*
 * Lets the user pick a configuration mode (soft AP, LAN or sound wave) for the device being added.
 * Each option writes its mode into the shared DeviceAddInfo from DeviceAddManager and then
 * branches on the device's reported status. An online device goes either to the online-add page or
 * to an unsupported page. Any other status posts an offline-config event for another component to
 * handle. The root view is inflated once and reused when the view is re-created.
 */
package com.mm.android.deviceaddmodule.p_typechoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import org.greenrobot.eventbus.EventBus;

public class AddTypeFragment extends BaseDevAddFragment {
    View rootView;
    private RelativeLayout apOption;
    private RelativeLayout lanOption;
    private RelativeLayout wanOption;

    public static AddTypeFragment newInstance() {
        AddTypeFragment fragment = new AddTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        apOption = (RelativeLayout)rootView.findViewById(R.id.add_type_choose_ap);
        apOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is stored before the status check so whichever page follows can read it
                // from the shared device info; a null or non-"online" status makes the equals
                // check false, which takes the offline path.
                DeviceAddManager.getInstance().getDeviceInfo().setConfigMode(DeviceAddInfo.ConfigMode.SoftAP.name());
                DeviceAddInfo devAddInfo = DeviceAddManager.getInstance().getDeviceInfo();
                handleOnlineStatus(DeviceAddInfo.Status.online.name().equals(devAddInfo.getStatus()));
            }
        });
        lanOption = (RelativeLayout)rootView.findViewById(R.id.add_type_choose_lan);
        lanOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceAddManager.getInstance().getDeviceInfo().setConfigMode(DeviceAddInfo.ConfigMode.LAN.name());
                DeviceAddInfo devAddInfo = DeviceAddManager.getInstance().getDeviceInfo();
                handleOnlineStatus(DeviceAddInfo.Status.online.name().equals(devAddInfo.getStatus()));
            }
        });
        wanOption = (RelativeLayout)rootView.findViewById(R.id.add_type_choose_wan);
        wanOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceAddManager.getInstance().getDeviceInfo().setConfigMode(DeviceAddInfo.ConfigMode.SoundWave.name());
                DeviceAddInfo devAddInfo = DeviceAddManager.getInstance().getDeviceInfo();
                handleOnlineStatus(DeviceAddInfo.Status.online.name().equals(devAddInfo.getStatus()));
            }
        });
    }

    /**
     * When isOnline is true the online add proceeds; when it is false, OFFLINE_CONFIG_ACTION is
     * posted on the default EventBus and navigation is left to whoever subscribes to it.
     */
    public void handleOnlineStatus(boolean isOnline){
        if(isOnline){
            proceedOnlineAdd();
        }else{
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.OFFLINE_CONFIG_ACTION));
        }
    }

    private void proceedOnlineAdd(){
        DeviceAddInfo devAddInfo = DeviceAddManager.getInstance().getDeviceInfo();
        // The add type is set to ONLINE before the support check, so it stays recorded even when
        // the unsupported page is shown.
        devAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.ONLINE);
        if (DeviceAddHelper.isOnlineAddSupported(devAddInfo)) {
            AddFlowNavigator.gotoOnlineAddPage(AddTypeFragment.this);
        } else {
            AddFlowNavigator.gotoOnlineUnsupportedPage(this);
        }
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = false;

        // On a re-created view the cached rootView is detached from its old parent so it can be
        // attached again; initViews and afterViewInflated run only on the first inflation, so
        // listeners are set once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_add_type_choose, container, false);
            initViews(rootView);
            afterViewInflated();
        }
        return rootView;
    }

    @Override
    protected void afterViewInflated() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
