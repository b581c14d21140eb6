/*
 * Shared screen for editing one numeric device setting through a wheel picker. Subclasses supply a
 * ConfigPresenter and a SingleConfigInfo of texts. initData hands the launch intent to the
 * presenter and stores the texts; the views are then built from those texts, and a load starts
 * when the subclass gave real texts. The presenter drives the page back through the
 * CommonControlView callbacks (showValue, setEnabled, setLoadingVisible, dismissPicker,
 * closePage). A tap on the item either retries the load or opens the picker, and the picker's
 * confirmed choice goes to updateConfig.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.devicemodule.presenter.ConfigPresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerRoundDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseSingleConfigActivity<T extends ConfigPresenter> extends BaseManagerFragmentActivity<T>
    implements CommonControlView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected CommonTitle titleBar;
    protected CommonItem configItem;
    protected TextView hintView;
    /**
     * Fallback used when createConfigInfo returns null; initContentView compares it by identity to
     * decide whether to load.
     */
    protected final SingleConfigInfo defaultConfigInfo = new SingleConfigInfo("", "", "", "");

    protected SingleConfigInfo configInfo;
    protected SingleWheelPickerRoundDialog pickerDialog;

    @Override
    protected void initData() {
        // This call uses presenter, so initPresenter must already have assigned it.
        presenter.handleIntent(getIntent());
        configInfo = createConfigInfo();
        if (configInfo == null) {
            configInfo = defaultConfigInfo;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_base_single_config);
    }

    @Override
    public void initPresenter() {
        presenter = createConfigPresenter();
    }

    @Override
    public void showTitle(String title) {
        titleBar.setTitleTextCenter(title);
    }

    @Override
    public void dismissPicker() {
        // Clearing the field after dismissing makes a repeated call harmless, and the next tap
        // builds a fresh dialog.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        configItem.setClickable(enable);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        configItem.setLoadingVisible(isVisible);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        configItem = (CommonItem)findViewById(R.id.single_config_item);
        configItem.setSubVisible(true);
        // The item starts as loading and not clickable; the setLoadingVisible and setEnabled
        // callbacks are what change this.
        configItem.setLoadingVisible(true);
        configItem.setOnClickListener(this);
        configItem.setClickable(false);
        configItem.setTitle(configInfo.getItemTitle());

        hintView = (TextView)findViewById(R.id.single_config_hint);
        hintView.setText(configInfo.getHintText());

        // This is an identity check: only info supplied by the subclass triggers loadConfig, and
        // with the fallback the item keeps the loading, unclickable state set above.
        if (configInfo != defaultConfigInfo) {
            presenter.loadConfig();
        }
    }

    @Override
    protected View createContentView() {
        // This reads configInfo, so it depends on initData having run first.
        titleBar = (CommonTitle)findViewById(R.id.single_config_title);
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.initView(R.drawable.common_image_nav_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleTextCenter(configInfo.getCenterTitle());

        return titleBar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_config_item) {
            // Without loaded options there is nothing to pick from, so a tap starts another load
            // instead.
            if (presenter.getConfigOptions() == null) {
                presenter.loadConfig();
            } else {
                showPicker(presenter.getSelectedIndex());
            }
        }
    }

    @Override
    public void onTitleClick(int index) {
        if (index == 0) {
            onBackPressed();
        }
    }

    private void showPicker(int select) {
        // A new dialog is built each time, labelled with the unit and pre-selected at the
        // presenter's current index.
        pickerDialog = SingleWheelPickerRoundDialog.newInstance("", configInfo.getPickerLabel(),
                presenter.getConfigOptions().getValues(), select);
        pickerDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever getSelected returns goes straight to updateConfig; the dialog stays
                // open until the presenter calls dismissPicker.
                int value = pickerDialog.getSelected();
                presenter.updateConfig(value);
            }
        });
        pickerDialog.show(getSupportFragmentManager(), "BaseSingleConfigActivity");
    }

    @Override
    public void showValue(String value) {
        // Appends the unit label; for example, value "30" with label "s" shows "30s".
        configItem.setName(value + configInfo.getPickerLabel());
    }

    @Override
    public void showLoadFailed() {
        configItem.setName(R.string.mobile_common_get_info_failed);
    }

    /**
     * 创建一个单一配置的title和description，格式参考正常页面可进行更改
     * @return 返回要填充的SingleConfigInfo
     */
    abstract SingleConfigInfo createConfigInfo();

    /**
     * 创建对应的presenter
     * @return 返回对应的presenter
     */
    abstract T createConfigPresenter();

    /**
     * Non-static inner class that holds the four display texts. Every field starts as "", and the
     * with* setters return this so calls can be chained.
     */
    protected class SingleConfigInfo {
        String centerTitle = "", itemTitle = "", pickerLabel = "", hintText = "";

        protected SingleConfigInfo() {

        }

        protected SingleConfigInfo(String centerTitle, String itemTitle, String pickerLabel, String hintText) {
            this.centerTitle = centerTitle;
            this.itemTitle = itemTitle;
            this.pickerLabel = pickerLabel;
            this.hintText = hintText;
        }

        protected String getHintText() {
            return hintText;
        }

        protected String getItemTitle() {
            return itemTitle;
        }

        protected String getCenterTitle() {
            return centerTitle;
        }

        protected String getPickerLabel() {
            return pickerLabel;
        }

        protected SingleConfigInfo withHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        protected SingleConfigInfo withItemTitle(String titleText) {
            this.itemTitle = titleText;
            return this;
        }

        protected SingleConfigInfo withCenterTitle(String centerTitle) {
            this.centerTitle = centerTitle;
            return this;
        }

        protected SingleConfigInfo withPickerLabel(String pickerLabel) {
            this.pickerLabel = pickerLabel;
            return this;
        }
    }
}
