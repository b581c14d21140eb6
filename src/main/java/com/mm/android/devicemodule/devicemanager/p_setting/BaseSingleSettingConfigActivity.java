/*
 * Shows one configuration item under a title bar, with a hint line below it; the texts come from
 * createConfigTexts and the value comes through the SingleSettingPresenter. loadIntentData lets
 * the presenter parse the intent and then chooses the texts, falling back to defaultConfig when
 * the subclass returns null. createContentView and initContentView read currentConfig, so
 * loadIntentData must run before them. initContentView ends by calling presenter.loadConfig. A tap
 * on the item reloads the config when none is held; otherwise it passes the presenter's config
 * value on to handleItemClick.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.SingleSettingView;
import com.mm.android.devicemodule.mvp.presenter.SingleSettingPresenter;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Single page setting: a title, one config item and a hint for that item.
 */
public abstract class BaseSingleSettingConfigActivity<T extends SingleSettingPresenter> extends BaseManagerFragmentActivity<T> implements SingleSettingView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    /**
     * Holds the page's texts: centerText goes to the title bar, title to the item and hint to the
     * hint line; subtitle is only read in handleItemClick.
     */
    protected class ConfigTexts {
        String centerText = "";
        String title = "";
        String subtitle = "";
        String hint = "";

        protected ConfigTexts(String centerText, String title, String subtitle, String hint) {
            this.centerText = centerText;
            this.title = title;
            this.subtitle = subtitle;
            this.hint = hint;
        }

        protected String getHint() {
            return hint;
        }

        protected String getTitle() {
            return title;
        }

        protected String getCenterText() {
            return centerText;
        }

        protected String getSubtitle() {
            return subtitle;
        }
    }

    protected CommonTitle titleBar;
    protected CommonItem configItem;
    protected TextView hintView;
    protected ConfigTexts currentConfig;
    /**
     * Used in place of a null result from createConfigTexts, so the getters never run on a null
     * currentConfig.
     */
    protected final ConfigTexts defaultConfig = new ConfigTexts("", "", "", "");

    /**
     * create custom presenter
     *
     * @return the presenter
     */
    abstract T createSettingPresenter();

    /**
     * create texts config
     *
     * @return the current config entity
     */
    abstract ConfigTexts createConfigTexts();

    /**
     * handle config item click
     */
    private void handleItemClick(int itemPosition) {
        String centerText = currentConfig.getTitle();
        String subtitle = currentConfig.getSubtitle();
        presenter.getConfig();
        throw null;
    }

    @Override
    public void onTitleClick(int index) {
        // Index 0 is the back icon set in createContentView.
        if (index == 0) {
            onBackPressed();
        }
    }

    @Override
    protected void loadIntentData() {
        // The intent is parsed before the texts are chosen, and a null result from the subclass is
        // replaced by defaultConfig.
        presenter.parseIntent(getIntent());
        currentConfig = createConfigTexts();
        if (currentConfig == null) {
            currentConfig = defaultConfig;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_base_single_setting_config);
    }

    @Override
    public void initPresenter() {
        presenter = createSettingPresenter();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        configItem = (CommonItem) findViewById(R.id.single_config_item);
        // The item starts with its sub line and loading indicator shown and is set unclickable,
        // although the click listener is attached.
        configItem.setSubVisible(true);
        configItem.setLoadingVisible(true);
        configItem.setOnClickListener(this);
        configItem.setClickable(false);
        configItem.setTitle(currentConfig.getTitle());
        hintView = (TextView) findViewById(R.id.single_config_hint);
        hintView.setText(currentConfig.getHint());

        // The config load starts only after the item and the hint views exist.
        presenter.loadConfig();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_config_item) {
            // With no config held yet, a tap retries the load instead of handling the item.
            if (presenter.getConfig() == null) {
                presenter.loadConfig();
            } else {
                handleItemClick(presenter.getConfigValue());
            }
        }
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.single_config_title);
        // Only the left back icon is set; the other two slots get 0.
        titleBar.initView(R.drawable.common_image_nav_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleTextCenter(currentConfig.getCenterText());
        return titleBar;
    }
}
