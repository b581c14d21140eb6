/*
 * Shows the Wi-Fi networks the presenter scans for, lets the user pick one, and reports the
 * current connection back to the caller. The presenter is built in createPresenter and given the
 * launching intent in initData. It then calls back showCurWifi, showWifiItems and showEmptyView to
 * fill the screen. Each list item carries a type (256 or 512), and that type decides both what a
 * row tap does and which ErrorTipsActivity2 page opens. Picking a network of type 512 opens
 * DeviceWifiPasswordActivity with request code 208. That screen's result, like a back press or
 * title action 1, is passed up under DEVICE_CURRENT_WIFI_INFO.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.DeviceWifiListPresenterImpl;
import com.mm.android.devicemodule.devicemanager.adapter.DeviceWifiRecyclerAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.WifiSettingView;
import com.mm.android.devicemodule.devicemanager.constract.ChannelListView;
import com.mm.android.devicemodule.devicemanager.entity.WifiListItem;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiListActivity<T extends WifiSettingView> extends BaseManagerFragmentActivity<T> implements ChannelListView,
        CommonSettingTitle.OnSettingTitleClickListener, AdapterView.OnItemClickListener {

    /**
     * Views for the currently connected network; only showCurWifi fills them.
     */
    protected TextView wifiSsidText;
    protected ImageView wifiQualityIcon;
    protected ImageView wifiCryptoIcon;

    private RecyclerView recyclerView;
    /**
     * Starts empty in initContentView; showWifiItems replaces its data through setNewData.
     */
    private DeviceWifiRecyclerAdapter adapter;

    /**
     * Sticky section header above the list. HeaderScrollListener updates it as the list scrolls,
     * and showWifiItems sets its text from the first item's type.
     */
    private View headerView;
    private TextView headerText;

    /**
     * Maps a signal level to a bar icon: below 2 gives wifi4, 2 gives wifi3, 3 gives wifi2, and 4
     * or more keeps wifi1. For example, level 0 (also used for an empty or non-numeric intensity)
     * yields wifi4, and level 5 yields wifi1.
     */
    private int getWifiIconRes(int level) {
        int iconId = R.drawable.home_stateicon__wifi1;
        if (level < 2) {
            iconId = R.drawable.home_stateicon__wifi4;
        } else if (level < 3) {
            iconId = R.drawable.home_stateicon__wifi3;
        } else if (level < 4) {
            iconId = R.drawable.home_stateicon__wifi2;
        }

        return iconId;
    }

    @Override
    public void onSettingTitleClick(int id) {
        // Action 1 returns the presenter's current Wi-Fi with RESULT_OK and closes the screen,
        // action 2 starts a new scan, and 0 or any other id does nothing.
        switch (id) {
            case 0:
                break;
            case 1:
                Intent intent = new Intent();
                intent.putExtra("DEVICE_CURRENT_WIFI_INFO", presenter.getCurWifi());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2:
                presenter.startScan();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_wifi_list);
    }

    @Override
    public void createPresenter() {
        // The cast is unchecked, so T must be a type that DeviceWifiListPresenterImpl actually
        // implements, or later calls through presenter fail.
        presenter = (T) new DeviceWifiListPresenterImpl<>(this);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        wifiSsidText = findViewById(R.id.wifi_ssid);
        wifiQualityIcon = findViewById(R.id.wifi_quality_icon);
        wifiCryptoIcon = findViewById(R.id.wifi_cryptographic_icon);

        // The tip link always opens ErrorTipsActivity2 with type 768.
        findViewById(R.id.tv_5g_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorTipsActivity2.start(DeviceWifiListActivity.this, 768);
            }
        });

        headerView = findViewById(R.id.header_view);
        headerText = findViewById(R.id.header_view_text);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first visible child carries the item type of the section the sticky header belongs to
                Object tag = recyclerView.getChildAt(0).getTag(R.id.device_wifi_list_header_tag);

                if (tag == null) {
                    return;
                }

                int type = (Integer) tag;

                // Any type other than 256 or 512 returns without opening a tip page.
                if (type == 256) {

                    ErrorTipsActivity2.start(DeviceWifiListActivity.this, 256);
                } else if (type == 512) {

                    ErrorTipsActivity2.start(DeviceWifiListActivity.this, 512);
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // Built but never attached to the list
        DividerItemDecoration itemDecoration = new DividerItemDecoration(DeviceWifiListActivity.this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_btn_checkbox_d);
        itemDecoration.setDrawable(drawable);

        // No items exist yet; the first data arrives when the presenter calls showWifiItems after
        // a scan.
        adapter = new DeviceWifiRecyclerAdapter(new ArrayList<WifiListItem>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DeviceWifiRecyclerAdapter.SpacingDecoration(this));
        // Keeps the sticky header's visibility and text in step with the section at the top of the
        // list as it scrolls.
        recyclerView.addOnScrollListener(new DeviceWifiRecyclerAdapter.HeaderScrollListener(headerView, headerText));

        // Added as a footer, so it stays after every network row. Tapping it opens
        // HiddenWifiActivity with the device id and the 5G support flag.
        View header = LayoutInflater.from(this).inflate(R.layout.item_wifi_list_more, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DeviceWifiListActivity.this, HiddenWifiActivity.class);
                intent.putExtra("device_id", presenter.getDevice().getDeviceId());
                intent.putExtra("SUPPORT_5G", presenter.isSupport5G());
                startActivity(intent);
            }
        });
        adapter.addFooterView(header);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly, and the null check below
                // covers a missing entry at that index.
                WifiListItem item = (WifiListItem) adapter.getData().get(position);

                // A tap on the row body acts on the network. Type 256 asks the presenter to
                // connect with the setAPNet command and "on". Type 512 opens the password screen
                // and expects a result with code 208. Any other type does nothing. A tap on any
                // other child view opens the matching tip page instead.
                if (view.getId() == R.id.recycler_item) {
                    WifiInfo info = null;
                    if (item == null) {
                        return;
                    }else if (item.getType() == 256){
                        info = item.getInfo();
                        presenter.connectWifi(info.getDeviceId(), "setAPNet", "on");
                        return;
                    }else if (item.getType() == 512){
                        Intent intent = new Intent(DeviceWifiListActivity.this, DeviceWifiPasswordActivity.class);
                        intent.putExtra("DEVICE_WIFI_CONFIG_INFO", item.getInfo());
                        intent.putExtra("device_id", presenter.getDevice().getDeviceId());
                        intent.putExtra("SUPPORT_5G", presenter.isSupport5G());
                        startActivityForResult(intent, 208);
                        return;
                    }

                } else {
                    if (item != null && item.getType() == 256) {

                        ErrorTipsActivity2.start(DeviceWifiListActivity.this, 256);
                    } else if (item != null && item.getType() == 512) {

                        ErrorTipsActivity2.start(DeviceWifiListActivity.this, 512);
                    }
                }
            }
        });
        // Starts the first scan after 100 ms, and only if isScanning() does not report a scan
        // already running, so a scan begun during setup is not started twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isScanning()) {
                    presenter.startScan();
                }
            }
        }, 100);

        // The no-5G notice uses INVISIBLE rather than GONE when presenter.isSupport5G() is true,
        // so its space in the layout is kept.
        findViewById(R.id.device_wifi_no_5g).setVisibility(presenter.isSupport5G() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showCurWifi(CurWifiInfo wifi) {
        // The connected section is shown only when there is info, the link is enabled and the SSID
        // is non-empty; otherwise both of its views are hidden.
        if (wifi == null || !wifi.isLinkEnable() || TextUtils.isEmpty(wifi.getSSID())) {
            findViewById(R.id.device_wifi_list_connected).setVisibility(View.GONE);
            findViewById(R.id.device_wifi_list_connected_info).setVisibility(View.GONE);
        } else {
            findViewById(R.id.device_wifi_list_connected).setVisibility(View.VISIBLE);
            findViewById(R.id.device_wifi_list_connected_info).setVisibility(View.VISIBLE);
            wifiSsidText.setText(wifi.getSSID());
            // The lock icon is hidden only when auth is "OPEN" in any letter case. The level comes
            // from the intensity string: "3" gives wifi2, while "" or "-1" counts as level 0 and
            // gives wifi4.
            wifiCryptoIcon.setVisibility("OPEN".equalsIgnoreCase(wifi.getAuth()) ? View.GONE : View.VISIBLE);
            wifiQualityIcon.setVisibility(View.VISIBLE);
            wifiQualityIcon.setImageResource(getWifiIconRes(!TextUtils.isEmpty(wifi.getIntensity()) && TextUtils.isDigitsOnly(wifi.getIntensity()) ? Integer.parseInt(wifi.getIntensity()) : 0));
        }
    }

    @Override
    public void showWifiItems(List<WifiListItem> wifiList) {
        // A null or empty result leaves whatever the list already shows unchanged.
        if (wifiList == null || wifiList.isEmpty()) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // For a device with the SCR ability, the presenter's own items are put ahead of the
        // scanned ones. The caller's list is modified in place before being handed to the adapter.
        if (presenter.getDevice() != null && presenter.getDevice().hasAbility("SCR")) {
            List<WifiListItem> items = presenter.getWifiList();
            if (items != null) {
                wifiList.addAll(0, items);
            }
        }

        adapter.setNewData(wifiList);

        // wifiList has at least one element here because of the early return. A first item of type
        // 256 selects the extender header text; anything else selects the available-networks text.
        WifiListItem item = wifiList.get(0);
        if (item != null && item.getType() == 256) {
            headerText.setText(R.string.add_device_extender_tip_image_text);
        } else {
            headerText.setText(R.string.device_manager_wifi_available);
        }
    }

    /**
     * empty=true swaps the list for the empty view; failed then chooses between the failure
     * message and the empty-list message.
     */
    @Override
    public void showEmptyView(boolean empty, boolean failed) {
        // empty=true swaps the list for the empty view. failed then picks the failure message
        // over the empty-list message.
        if (empty) {
            findViewById(R.id.device_wifi_list_empty_view).setVisibility(View.VISIBLE);
            findViewById(R.id.device_wifi_list_layout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.device_wifi_list_empty_view)).setText(failed ? R.string.mobile_common_get_info_failed : R.string.device_manager_wifi_list_empty);
        } else {
            findViewById(R.id.device_wifi_list_empty_view).setVisibility(View.GONE);
            findViewById(R.id.device_wifi_list_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 208 is forwarded. The Wi-Fi info it carries becomes
        // this screen's own result, and the screen closes, so the caller receives it in one step.
        if (requestCode == 208 && resultCode == RESULT_OK && data != null) {
            CurWifiInfo info = (CurWifiInfo) data.getSerializableExtra("DEVICE_CURRENT_WIFI_INFO");
            Intent intent = new Intent();
            intent.putExtra("DEVICE_CURRENT_WIFI_INFO", info);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected View createContentView() {
        // The title gets a refresh icon through setTitleWithRightIcon; its click ids arrive in
        // onSettingTitleClick.
        CommonSettingTitle title = findViewById(R.id.device_wifi_list_title);
        title.setTitleWithRightIcon(R.string.mobile_common_network_config, R.drawable.mobile_common_title_refresh);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_CURRENT_WIFI_INFO", presenter.getCurWifi());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(DeviceWifiListActivity.this, DeviceWifiPasswordActivity.class);
        intent.putExtra("DEVICE_WIFI_CONFIG_INFO", presenter.getWifiInfo(position));
        intent.putExtra("device_id", presenter.getDevice().getDeviceId());
        intent.putExtra("SUPPORT_5G", presenter.isSupport5G());
        startActivityForResult(intent, 208);
    }

}
