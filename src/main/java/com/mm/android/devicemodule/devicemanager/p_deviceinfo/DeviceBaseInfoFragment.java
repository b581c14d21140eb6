/*
 * Shows a device settings screen as CommonItem rows for name, channel, model, serial, password,
 * firmware version, hub pairing, label and notification log. DeviceDetailPresenter fills and shows
 * or hides these rows through the DeviceDetailView2 setters. initViews binds the rows before
 * initData hands the host activity's intent to the presenter. Row clicks become presenter calls
 * that open editors or change settings. Results from request codes 201 (names) and 207 (upgrade)
 * come back through onActivityResult and update the rows directly. Taps on title position 4 are
 * counted toward asking the presenter to reveal the log row.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDetailView2;
import com.mm.android.devicemodule.devicemanager.constract.DeviceFragmentView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.presenter.DeviceDetailPresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceBaseInfoFragment<T extends DeviceFragmentView> extends BaseManagerFragment<T> implements DeviceDetailView2, CommonTitle.OnTitleClickListener, View.OnClickListener, CommonItem.OnSwitchClickListener, CommonItem.OnFailedClickListener {
    protected View rootView;
    protected CommonItem pairHubItem;
    protected CommonItem versionItem;
    protected CommonItem nameItem;
    protected CommonItem channelItem;
    protected CommonItem modelItem;
    protected CommonItem snItem;
    protected CommonItem passwordItem;
    protected CommonItem labelItem;
    protected CommonItem logItem;
    protected CommonTitle title;
    /**
     * Counts title taps at position 4 while the log row is not shown. It resets to 0 on the fifth
     * tap or whenever a tap finds the row shown.
     */
    protected int clickCount;
    protected RelativeLayout snLayout;
    protected RelativeLayout labelLayout;
    private LCAlertDialog alertDialog;
    protected ImageView copyButton;

    public DeviceBaseInfoFragment() {
        this.clickCount = 0;
    }

    // Five title clicks while the log item is hidden trigger the presenter
    private void onSecretClick() {
        // isShown also checks ancestor visibility. Trace: taps one to four raise the count to 4,
        // and the fifth reaches 5, resets it to 0 and calls revealLogItem.
        if (this.logItem.isShown()) {
            this.clickCount = 0;
        } else {
            ++this.clickCount;
            if (this.clickCount >= 5) {
                this.clickCount = 0;
                this.presenter.revealLogItem();
            }

        }
    }

    /**
     * This must run before any presenter setter, because every row field is null until it is bound
     * here.
     */
    protected void bindViews(View view) {
        this.rootView = view;
        this.snLayout = (RelativeLayout)view.findViewById(R.id.device_sn_layout);
        this.labelLayout = (RelativeLayout)view.findViewById(R.id.device_label_layout);
        this.versionItem = (CommonItem)view.findViewById(R.id.device_version_item);
        this.nameItem = (CommonItem)view.findViewById(R.id.device_name_item);
        this.channelItem = (CommonItem)view.findViewById(R.id.channel_name_item);
        this.modelItem = (CommonItem)view.findViewById(R.id.device_model_item);
        this.snItem = (CommonItem)view.findViewById(R.id.device_sn_item);
        this.passwordItem = (CommonItem)view.findViewById(R.id.device_password_item);
        this.pairHubItem = (CommonItem)view.findViewById(R.id.device_pair_hub_item);
        this.copyButton = (ImageView)view.findViewById(R.id.device_copy_item);
        this.labelItem = (CommonItem)view.findViewById(R.id.device_label_item);
        this.logItem = (CommonItem)view.findViewById(R.id.device_log_item);
        this.versionItem.setTitle(R.string.firmware);
        this.nameItem.setTitle(R.string.device_manager_device_name);
        this.channelItem.setTitle(R.string.device_setting_channel_name);
        this.modelItem.setTitle(R.string.device_manager_device_model);
        this.snItem.setTitle(R.string.device_manager_device_sn);
        this.passwordItem.setTitle(R.string.device_manager_device_password);
        this.pairHubItem.setTitle(R.string.device_manager_pair_hub);
        this.labelItem.setTitle(R.string.device_manager_device_label);
        this.logItem.setTitle(R.string.device_manager_device_log);
        // These rows and the copy button share this fragment as click listener, and onClick tells
        // them apart by object identity.
        this.versionItem.setOnClickListener(this);
        this.nameItem.setOnClickListener(this);
        this.channelItem.setOnClickListener(this);
        this.passwordItem.setOnClickListener(this);
        this.pairHubItem.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.labelItem.setOnClickListener(this);
        // The log row reacts through its switch callback, not a plain click.
        this.logItem.setOnSwitchClickListener(this);
        this.modelItem.setSubVisible(false);
        this.snItem.setSubVisible(false);
        this.logItem.setSubVisible(false);
        // The log item starts with its loader showing. setItemLoading(0, ...) changes it, and
        // showLoadFailed(0) swaps it for the failure text.
        this.logItem.setLoadingVisible(true);
    }

    @Override
    public String getDeviceName() {
        return this.nameItem.getName();
    }

    @Override
    protected void initViews(View view) {
        this.bindViews(view);
    }

    @Override
    protected void initData() {
        // The fragment reads the host activity's intent directly, not its arguments, though the
        // activity copies the same extras into them.
        this.presenter.handleIntent(this.getActivity().getIntent());
    }

    @Override
    public void setDeviceName(String text) {
        this.nameItem.setName(text);
    }

    @Override
    public void createPresenter() {
        // The unchecked cast assumes T accepts a DeviceDetailPresenter built with this fragment as
        // its view.
        this.presenter = (T) new DeviceDetailPresenter<>(this);
    }

    @Override
    protected View createTitleBar(View view) {
        this.title = (CommonTitle)view.findViewById(R.id.title);
        // 17 is the value of Gravity.CENTER.
        this.title.setTitleGravity(17);
        this.title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_setting);
        this.title.setOnTitleClickListener(this);
        return this.title;
    }

    @Override
    public void onTitleClick(int pos) {
        switch(pos) {
            case 0:
                this.getActivity().finish();
                break;
            // Only position 4 feeds the hidden tap counter. Other positions apart from 0 are
            // ignored.
            case 4:
                this.onSecretClick();
        }

    }

    @Override
    public void setNameClickable(boolean enable) {
        // Name and channel rows are always enabled or disabled together.
        this.nameItem.setItemClickable(enable);
        this.channelItem.setItemClickable(enable);
    }

    @Override
    public void onViewClick(View view) {
    }

    /**
     * requireContext must be a FragmentActivity for the cast to succeed. Each call replaces the
     * dialog kept in alertDialog.
     */
    protected void showAlertDialog(String title, String content, String okText, boolean autoDismiss, LCAlertDialog.AlertButtonListener listener) {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.requireContext());
        builder.setTitle3(title);
        builder.setMessage(content);
        builder.setRightButton(okText, listener);
        this.alertDialog = builder.create();
        this.alertDialog.show(((FragmentActivity)this.requireContext()).getSupportFragmentManager(), "");
    }

    @Override
    public void setLabelVisible(boolean visible) {
        this.labelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLowPowerNotice() {
        this.showAlertDialog(this.getString(R.string.common_notice), this.getString(R.string.device_low_batter_mode), this.getString(R.string.common_i_know), true, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                LogUtils.log("225650", "showLCAlertDialog()");
            }
        });
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        this.passwordItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setModelVisible(boolean visible) {
        this.modelItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChannelName(String text) {
        this.channelItem.setName(text);
    }

    @Override
    public void setItemLoading(int index, boolean loading) {
        // Index 0 is the log row and 1 the version row. Other indices change nothing.
        switch(index) {
            case 0:
                // loading is passed straight through as loader visibility, so true shows the
                // loader.
                this.logItem.setLoadingVisible(loading);
                break;
            case 1:
                this.versionItem.setLoadingVisible(loading);
        }

    }

    @Override
    public void setChannelVisible(boolean visible) {
        this.channelItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getChannelName() {
        return this.channelItem.getName();
    }

    @Override
    public void setLogVisible(boolean show) {
        this.logItem.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setModelName(String text) {
        this.modelItem.setName(text);
    }

    @Override
    public void setSnVisible(boolean visible) {
        // Hides the whole serial layout, not only snItem.
        this.snLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVersionState(boolean visible, boolean clickable) {
        this.versionItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The clickable flag drives both the sub view and clickability, so a non-clickable version
        // row also loses its sub view.
        this.versionItem.setSubVisible(clickable);
        this.versionItem.setItemClickable(clickable);
    }

    @Override
    public void setLogSwitchSelected(boolean selected) {
        this.logItem.setSwitchSelected(selected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // If both extras are present, DEVICE_NAME wins and CHANNEL_NAME is not read. A null or
            // empty value is shown as "".
            if (requestCode == 201) {
                String versionName;
                if (data.hasExtra("DEVICE_NAME")) {
                    versionName = data.getStringExtra("DEVICE_NAME");
                    versionName = TextUtils.isEmpty(versionName) ? "" : versionName;
                    this.setDeviceName(versionName);
                } else if (data.hasExtra("CHANNEL_NAME")) {
                    versionName = data.getStringExtra("CHANNEL_NAME");
                    versionName = TextUtils.isEmpty(versionName) ? "" : versionName;
                    this.setChannelName(versionName);
                }
            } else if (requestCode == 207) {
                // The extra may be null if absent. It is passed to DeviceHelper.getVersionName
                // unchanged.
                String versionObject = data.getStringExtra("UPGRADE_INFO");
                this.versionItem.setName(DeviceHelper.getVersionName(versionObject));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Branches compare view identity, so only the rows and button bound in bindViews are
        // matched. The log row never reaches here.
        if (v == this.versionItem) {
            this.presenter.openCloudUpgrade(this);
        } else if (v == this.nameItem) {
            this.presenter.openModifyName(false);
        } else if (v == this.channelItem) {
            this.presenter.openModifyName(true);
        } else if (v == this.passwordItem) {
            LogUtils.log("225650", "All Recordings showLCAlertDialog()");
            // In low-power mode a notice replaces the password editor. It matches
            // showLowPowerNotice but uses no button listener and the activity's fragment manager.
            if (DeviceUtils.isLowPowerMode(this.presenter.getDevice().getPowerStatus())) {
                LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.getContext());
                builder.setTitle3(this.getResources().getString(R.string.common_notice));
                builder.setMessage(this.getString(R.string.device_low_batter_mode));
                builder.setRightButton(this.getString(R.string.common_i_know), (LCAlertDialog.AlertButtonListener)null);
                builder.create().show(this.getActivity().getSupportFragmentManager(), "");
            } else {
                this.presenter.openModifyPassword();
            }
        } else if (v == this.copyButton) {
            this.presenter.copySerialNumber();
        } else if (v == this.labelItem) {
            this.presenter.openDeviceLabel();
        }

    }

    @Override
    public void onCommonSwitchClick(View view) {
        if (view.getId() == R.id.device_log_item) {
            // Sends the opposite of the current switch state as the requested value. The switch is
            // not toggled here and changes only when setLogSwitchSelected is called.
            this.presenter.setDeviceNotify(!this.logItem.isSwitchSelected());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_device_base_info, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoadFailed(int index) {
        // Index 0 is the log row and 1 the version row. The row's name becomes the load-failed
        // text, and this fragment is registered for failure clicks. Other indices are ignored.
        switch(index) {
            case 0:
                this.logItem.setNoArrowName(R.string.device_manager_load_failed);
                this.logItem.setOnFailedClickListener(this);
                break;
            case 1:
                this.versionItem.setNoArrowName(R.string.device_manager_load_failed);
                this.versionItem.setOnFailedClickListener(this);
        }

    }

    @Override
    public void setVersionName(String name, boolean showRedTip) {
        this.versionItem.setName(name);
        // The red tip is set independently of the name, so a later call with false clears it.
        this.versionItem.setNameRedTipVisible(showRedTip);
    }

    @Override
    public void setSerialNumber(String text) {
        this.snItem.setName(text);
    }

    @Override
    public void setNameVisible(boolean show) {
        this.nameItem.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPairHub(boolean show, String text) {
        // The name is set even when the row is hidden. The row is made non-clickable and drops its
        // sub view, so it is display-only.
        this.pairHubItem.setVisibility(show ? View.VISIBLE : View.GONE);
        this.pairHubItem.setName(text);
        this.pairHubItem.setSubVisible(false);
        this.pairHubItem.setClickable(false);
    }
}
