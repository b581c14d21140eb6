/*
 * Shows a device's login modes in a list and tracks which one is selected. initContentView binds
 * an adapter to an empty list, then posts a delayed load request to the presenter. The presenter
 * answers through showLoginModes, which records the checked mode's index and refills that same
 * list. A pick in the adapter calls back into onModeSelected, which moves selectedIndex and shows
 * a hint dialog for the safe mode.
 */
package com.mm.android.devicemodule.devicemanager.p_loginmode;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.LoginModeAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ActionView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceLoginModeView;
import com.mm.android.devicemodule.presenter.LoginModePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceLoginModeInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a device's login modes and records which one the user picks. The list stays empty until
 * the presenter answers loadLoginModes.
 */
public class DeviceLoginModeActivity<T extends ActionView> extends BaseManagerFragmentActivity<T> implements DeviceLoginModeView, CommonTitle.OnTitleClickListener, LoginModeAdapter.OnModeSelectListener {
    CommonTitle titleBar;
    ListView listView;
    LoginModeAdapter adapter;

    List<DeviceLoginModeInfo> loginModeInfos;

    /**
     * Both take the index of the mode marked checked when modes arrive; only selectedIndex then
     * follows the user's picks, so the two differ only after a different mode is chosen.
     */
    int initialIndex;
    int selectedIndex;

    /**
     * Stores the getIndex value of the first checked mode, not its list position, and stops there.
     * If no mode is checked, both fields keep their earlier values, which are 0 on a first load.
     */
    private void initCheckedIndex(List<DeviceLoginModeInfo> modeInfos) {
        for (DeviceLoginModeInfo mode : modeInfos) {
            if (mode.isChecked()) {
                selectedIndex = initialIndex = mode.getIndex();
                break;
            }
        }
    }

    /**
     * The positive button's listener is empty, so the dialog only informs; the selection made
     * before it stays in place.
     */
    private void showSafeModeTip() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(context);
        builder.setTitle(R.string.common_hint);
        builder.setMessage(R.string.device_manager_login_mode_tip);
        builder.setPositiveButton(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheckBoxChecked) {

            }
        });
        LCAlertDialog dialog = builder.create();
        dialog.show(getSupportFragmentManager(), DeviceLoginModeActivity.class.getSimpleName());
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon given to initView in createContentView; any other position
        // is ignored.
        switch (position) {
        case 0:
            onBackPressed();
            break;

        default:
            break;
        }
    }

    @Override
    public void showLoginModes(List<DeviceLoginModeInfo> loginModeInfos) {
        // The checked index is read from the incoming list before it is copied.
        initCheckedIndex(loginModeInfos);
        // The adapter holds the list created in initContentView, so it is cleared and refilled
        // rather than replaced; a new list object would leave the adapter showing the old rows.
        // The null branch only runs if modes arrive before initContentView.
        if (this.loginModeInfos == null) {
            this.loginModeInfos = new ArrayList<>();
        } else {
            this.loginModeInfos.clear();
        }
        this.loginModeInfos.addAll(loginModeInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.common_list_view);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // Replaces whatever presenter the base call set; the cast to T is unchecked.
        this.presenter = (T) new LoginModePresenter<>(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        listView = (ListView) findViewById(R.id.data_list_lv);
        loginModeInfos = new ArrayList<>();
        // This activity is both the adapter's context and its selection listener.
        adapter = new LoginModeAdapter(R.layout.common_select_item, loginModeInfos, this, this);
        listView.setAdapter(adapter);

        // request the login modes shortly after the list has been set up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When isCancelled() is true by the end of the 100 ms delay, the presenter is not
                // asked for modes.
                if (!isCancelled()) {
                    presenter.loadLoginModes();
                }
            }
        }, 100);
    }

    @Override
    public void onModeSelected(DeviceLoginModeInfo loginMode) {
        // A null pick is ignored and leaves selectedIndex unchanged.
        if (loginMode == null) {
            return;
        }

        selectedIndex = loginMode.getIndex();

        // The tip appears on every pick of the safe mode, including a repeat pick.
        if (loginMode.getMode() == DHDeviceExtra.DeviceLoginType.SafeMode) {
            showSafeModeTip();
        }
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_device_login_mode);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }
}
