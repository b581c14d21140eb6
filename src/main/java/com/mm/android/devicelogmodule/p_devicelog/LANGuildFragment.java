/*
 * Guides the user onto the same Wi-Fi network as the device before a LAN device search starts. The
 * page has two states, a searching prompt and a Wi-Fi settings prompt, and the showingWifiSettings
 * flag records which one is on screen. That flag decides what the action button does, whether the
 * back key is consumed, and whether network-change events are acted on. A tap with Wi-Fi connected
 * opens the search page; without Wi-Fi it switches to the settings prompt. A later Wi-Fi
 * connection event opens the search page automatically and returns the page to the searching
 * prompt.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LANGuildFragment extends BaseDeviceLogFragment implements View.OnClickListener{
    private ImageView imageView;
    private TextView tipText;
    private TextView secondaryTipText;
    private Button actionButton;

    /**
     * False on creation. It is set only by the two state methods below, so it always matches the
     * prompt on screen.
     */
    private boolean showingWifiSettings;

    /**
     * Also used to leave the settings prompt, either on back or after Wi-Fi connects. It hides the
     * secondary tip that the settings prompt shows.
     */
    private void showSearchingState() {
        this.imageView.setImageResource(R.drawable.me_tool_pic_devicelogin);
        this.tipText.setText(R.string.me_tools_connect_same_network_tip);
        this.secondaryTipText.setVisibility(View.GONE);
        this.actionButton.setText(R.string.me_tools_start_searching);
        this.showingWifiSettings = false;
    }

    private void showWifiSettingsState() {
        this.imageView.setImageResource(R.drawable.me_tool_pic_connectnetwork_f);
        this.tipText.setText(R.string.me_tools_connect_network_tip);
        this.secondaryTipText.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.add_device_go_to_wifi_settings);
        this.showingWifiSettings = true;
    }

    public static LANGuildFragment newInstance() {
        return new LANGuildFragment();
    }

    @Override
    protected void initData() {

    }

    /**
     * Both state methods and onClick use these views, so they must be assigned here before any tap
     * or event reaches them.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.actionButton = (Button) view.findViewById(R.id.btn);
        this.actionButton.setOnClickListener(this);

        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.tipText = (TextView) view.findViewById(R.id.tips);
        this.secondaryTipText = (TextView) view.findViewById(R.id.tips_1);
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_login);
        return title;
    }

    @Override
    public boolean onBackPressed() {
        // In the settings prompt, back returns to the searching prompt and returns true, so the
        // base class handling never runs and the page stays open.
        if (this.showingWifiSettings) {
            showSearchingState();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the previous tap are dropped.
        if (ScreenUtils.isFastDoubleClick(500L)) {
            return;
        }

        // Both branches below need the host activity, which is null while the fragment is
        // detached.
        if (this.getActivity() == null) {
            return;
        }

        final int viewId = v.getId();
        if (viewId != R.id.btn) {
            return;
        }

        // Example without Wi-Fi: the first tap switches to the settings prompt, and the second tap
        // opens the system Wi-Fi settings screen.
        if (this.showingWifiSettings) {
            getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (NetworkUtils.isWifiConnected()) {
            DeviceLogUtils.showSearchDevice(this);
        } else {
            showWifiSettingsState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lan_guild, container, false);
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. Events are ignored
     * unless the settings prompt is showing. The exact, case-sensitive match on "WIFI" together
     * with isConnected opens the search page and then resets the prompt, so later events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(CellularDownloadEvent event) {
        if (!this.showingWifiSettings) {
            return;
        }

        if (event.isConnected && TextUtils.equals(event.networkType, "WIFI")) {
            DeviceLogUtils.showSearchDevice(this);
            showSearchingState();
        }
    }
}
