/*
 * Offers free cloud storage after a device is bound: it shows the package days and service period,
 * and gives the user two choices, activate or later. Activation is delegated to
 * FreeCloudStoragePresenter, which calls back through showCloudInfo and goToCloudHelp. Both
 * goToCloudHelp and the later button leave the add flow the same way: a device that needs chime
 * linking opens LinkChimeActivity, and any other goes home, with a finish event posted in both
 * cases. goToCloudHelp then also opens the cloud storage web page. Back presses are swallowed, so
 * the two buttons are the only exits.
 */
package com.mm.android.deviceaddmodule.p_bindsuccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.FreeCloudStorageView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.presenter.FreeCloudStoragePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class FreeCloudStorageFragment extends BaseDevAddFragment implements FreeCloudStorageView, View.OnClickListener{
    TextView packageText;
    TextView serviceTimeText;
    TextView activatedText;
    TextView laterText;
    /**
     * Created in initData; onClick dereferences it without a check, so it relies on initData
     * having run.
     */
    FreeCloudStoragePresenter presenter;

    public static FreeCloudStorageFragment newInstance(){
        FreeCloudStorageFragment fragment = new FreeCloudStorageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_cloud_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.updateTitle(DeviceAddHelper.TitleMode.FREE_CLOUD_STORAGE);
    }

    @Override
    protected void initData() {
        this.presenter = new FreeCloudStoragePresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        this.packageText = rootView.findViewById(R.id.free_cloud_package);
        this.serviceTimeText = rootView.findViewById(R.id.service_time);
        this.activatedText = rootView.findViewById(R.id.tv_activated);
        this.laterText = rootView.findViewById(R.id.tv_later);
        this.activatedText.setOnClickListener(this);
        this.laterText.setOnClickListener(this);
    }

    @Override
    public void showCloudInfo(String days, String expireDate) {
        // "-1" marks a permanently free service
        if ("-1".equals(expireDate)) {
            // The remaining-days line is formatted the same way in both branches; only the service
            // time line depends on expireDate.
            this.packageText.setText(String.format(this.getString(R.string.add_device_days_remaining), days));
            this.serviceTimeText.setText(this.getString(R.string.add_device_service_time_permanent_free));
        } else {
            this.packageText.setText(String.format(this.getString(R.string.add_device_days_remaining), days));
            // Any value other than "-1" is inserted into the service-time string as given.
            this.serviceTimeText.setText(String.format(this.getString(R.string.add_device_service_time), expireDate));
        }

    }

    @Override
    public void goToCloudHelp(String sn, String channelId) {
        // The add flow is closed before the web page opens: chime linking when the cached device
        // needs it, home otherwise.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(sn);
        if (DeviceUtils.needLinkChime(device)) {
            Intent intent = new Intent(this.getActivity(), LinkChimeActivity.class);
            intent.putExtra("device_id", sn);
            this.startActivity(intent);
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
        } else {
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
            ProviderLocator.getAppProvider().goHome(this.getActivity());
        }

        String helpUrl = ProviderLocator
                .getWebViewUrlProvider()
                .getCloudStorageUrl(sn, channelId);
        // A request code of 0 is passed to ARouter's navigation along with the activity.
        int requestCode = 0;
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").withString("WEBTITLE", "")
                .withString("url", helpUrl)
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", sn)
                .withString("CHANNEL_INDEX", channelId)
                .withBoolean("HELP", OemAppInitializer.getInstance().isSceneModeEnabled() && !ProviderLocator.getUserProvider().isHelpHidden())
                .withString("TITLE", this.getActivity().getResources().getString(R.string.common_help))
                .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getCloudStorageHelpUrl())
                .navigation(this.getActivity(), requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_activated) {
            // The presenter handles activation; this fragment only reacts to its callbacks.
            this.presenter.activateCloudStorage();
        } else if (id == R.id.tv_later) {
            // "Later" looks up the device by the serial recorded in DeviceAddManager and routes
            // exactly as goToCloudHelp does, without opening the web page.
            String deviceSnCode = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceSnCode);
            if (DeviceUtils.needLinkChime(device)) {
                Intent intent = new Intent(this.getActivity(), LinkChimeActivity.class);
                intent.putExtra("device_id", deviceSnCode);
                this.startActivity(intent);
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
            } else {
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
                ProviderLocator.getAppProvider().goHome(this.getActivity());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always true, so back presses are consumed and do nothing on this screen.
        return true;
    }
}
