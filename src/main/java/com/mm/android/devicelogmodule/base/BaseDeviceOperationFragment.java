/*
 * Base for device-log pages that find a device, log in to it or initialize it, through three
 * presenters that createPresenter builds together and onDestroy releases. Params from the phone's
 * Wi-Fi in startCheckWithWifi, or handed in by subclasses through loginDevice and onDeviceFound,
 * go to handleDeviceLogParams. That method either calls the init or login presenter, or opens the
 * page that asks for the missing code or password. The presenters answer through the view
 * callbacks, which move the flow on through DeviceLogUtils; showLoading and showEmpty pick the
 * next page from DeviceLogManager's isCollectDeviceLog flag.
 */
package com.mm.android.devicelogmodule.base;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.ActivityView;
import com.mm.android.devicelogmodule.contract.DeviceListView;
import com.mm.android.devicelogmodule.contract.ProgressView2;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.presenter.DeviceInitPresenter;
import com.mm.android.devicelogmodule.presenter.DeviceLoginPresenter;
import com.mm.android.devicelogmodule.presenter.SearchPresenter;

import java.util.List;

/*
 * 抽取设备操作 搜索设备、登录设备、初始化设备
 */
public abstract class BaseDeviceOperationFragment extends BaseDeviceLogFragment<SearchPresenter> implements DeviceListView, ActivityView, ProgressView2 {
    /**
     * The three presenters are null before createPresenter and after onDestroy, and the other
     * methods use them unchecked, so those methods must run in between.
     */
    private SearchPresenter searchPresenter;
    private DeviceLoginPresenter loginPresenter;
    private DeviceInitPresenter initPresenter;

    @Override
    public void createPresenter() {
        loginPresenter = new DeviceLoginPresenter(this);
        initPresenter = new DeviceInitPresenter(this);
        searchPresenter = new SearchPresenter(this);
    }

    @Override
    public void showLoading() {
        // Closes any open dialog before the next page opens over it.
        dismissDeviceLogDialog();
        // false opens the StartDownload result page, true the log collection page.
        if (!DeviceLogManager.getInstance().isCollectDeviceLog) {
            DeviceLogUtils.showResultFragment(DeviceLogResult.StartDownload, this);
        } else {
            DeviceLogUtils.showCollectLog(this);
        }
    }

    protected void handleDeviceLogParams(DeviceLogParams params) {
        // Four outcomes: init with no scCode opens the init page; init with one calls initDevice;
        // no init with neither scCode nor password opens the login page; otherwise a non-empty
        // password wins, so password "abc" with an empty scCode calls loginWithPassword with both.
        if (params.isNeedInit()) {
            if (TextUtils.isEmpty(params.getScCode())) {
                // The dialog is closed only before a page opens; on the presenter paths it is left
                // open here.
                dismissDeviceLogDialog();
                DeviceLogUtils.showDeviceInit(this);
            } else {
                initPresenter.initDevice(params.getScCode());
            }
        } else {
            if (TextUtils.isEmpty(params.getScCode()) && TextUtils.isEmpty(params.getDevicePassword())) {
                dismissDeviceLogDialog();
                DeviceLogUtils.showDeviceLogin(this);
            } else {
                String password = params.getDevicePassword();
                if (!TextUtils.isEmpty(password)) {
                    loginPresenter.loginWithPassword(password, params.getScCode(), true);
                } else {
                    loginPresenter.loginWithScCode(params.getScCode(), true);
                }
            }
        }
    }

    @Override
    public void showDeviceList(List<DEVICE_NET_INFO_EX> devices) {

    }

    @Override
    public void showDeviceListPage(int count, List<DEVICE_NET_INFO_EX> devices) {

    }

    protected void startSearch() {
        searchPresenter.searchAll(30000);
    }

    protected void startSearchWithCode(String code) {
        searchPresenter.searchByCode(code, 30000);
    }

    protected void stopSearch() {
        searchPresenter.cancelSearch();
    }

    /** Logs in to the device a search matched. */
    protected void loginDevice(DeviceLogParams params) {
        handleDeviceLogParams(params);
    }

    /** Looks for the flow's device on the network the phone is on. */
    protected void startCheck() {
        // Searches by the device id from DeviceLogManager, so getDeviceInfo must not return null
        // when a check starts.
        startSearchWithCode(DeviceLogManager.getInstance().getDeviceInfo().getDeviceId());
    }

    /** Checks the device through the Wi-Fi the phone is on (its hotspot), without a search. */
    protected void startCheckWithWifi(WifiInfo wifiInfo) {
        // Skips the search: createWifiParams turns the Wi-Fi info into params that go straight to
        // onDeviceFound.
        onDeviceFound(DeviceLogManager.getInstance().createWifiParams(wifiInfo));
    }

    protected void stopCheck() {
        stopSearch();
    }

    /**
     * Default handling for a found device, the same as loginDevice; subclasses may override it.
     */
    protected void onDeviceFound(DeviceLogParams params) {
        handleDeviceLogParams(params);
    }

    /** The search presenter tells the page that its search stopped (1) or must start again (2). */
    public void onSearchStateChanged(int state) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            DeviceLogUtils.showDeviceLogin(this);
        }
    }

    @Override
    public void showEmpty() {
        // Same choice as showLoading, but without closing the dialog first.
        if (!DeviceLogManager.getInstance().isCollectDeviceLog) {
            DeviceLogUtils.showResultFragment(DeviceLogResult.StartDownload, this);
        } else {
            DeviceLogUtils.showCollectLog(this);
        }
    }

    @Override
    public void hideLoading() {
        DeviceLogUtils.showDeviceInit(this);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each subclass gets this layout unless it overrides onCreateView.
        View view = inflater.inflate(R.layout.fragment_search_device, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the dialog is closed before the presenters are released;
        // each presenter is set to null so a repeated call skips it.
        super.onDestroy();
        if (searchPresenter != null) {
            searchPresenter.release();
            searchPresenter = null;
        }
        if (initPresenter != null) {
            initPresenter.release();
            initPresenter = null;
        }
        if (loginPresenter != null) {
            loginPresenter.release();
            loginPresenter = null;
        }
    }
}
