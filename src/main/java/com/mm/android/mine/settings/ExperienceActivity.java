/*
 * Shows the user-experience settings page, with an experience toggle and a newsletter subscription
 * row, and serves as the SettingsCallback view for ExperiencePresenter. onCreate finds the views
 * and hides the subscription row when the OEM config reports no subscribe support. initViews then
 * builds the presenter and sends title and toggle clicks to it. The presenter reads and writes
 * toggle state through the callback methods here, and this activity only adds a confirmation step
 * before unsubscribing.
 */
package com.mm.android.mine.settings;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.SettingsCallback;
import com.mm.android.mine.settings.presenter.ExperiencePresenter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;

public class ExperienceActivity extends BaseFragmentActivity implements SettingsCallback {

    /**
     * Created in initViews with this activity as both context and callback, and it receives every
     * click on the page.
     */
    private ExperiencePresenter presenter;

    private CommonTitle titleBar;

    private View meExperienceCheckbox;

    private View subscribeCheckbox;

    private LCAlertDialog unsubscribeDialog;

    private void initViews() {
        // The presenter is created before it is registered as a click listener below, so no
        // listener is set to null.
        presenter = new ExperiencePresenter(this, this);
        presenter.loadSubscribeState();

        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.me_settings_user_experience);
        titleBar.setOnTitleClickListener(presenter);
        meExperienceCheckbox.setOnClickListener(presenter);
        subscribeCheckbox.setOnClickListener(presenter);
    }

    /**
     * The checked state is stored as the view's selected flag, not as CheckBox state.
     */
    @Override
    public boolean isExperienceChecked() {
        return meExperienceCheckbox.isSelected();
    }

    @Override
    public void setExperienceChecked(boolean enabled) {
        meExperienceCheckbox.setSelected(enabled);
    }

    @Override
    public void setSubscribed(boolean selected) {
        subscribeCheckbox.setSelected(selected);
    }

    @Override
    public void toggleSubscription() {
        // Unsubscribing asks for confirmation first; subscribing happens right away
        if (subscribeCheckbox.isSelected()) {
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
            builder.setTitleRes(R.string.common_notice);
            builder.setMessageRes(R.string.activity_unsubscribe_tip);
            builder.setLeftButtonRes(R.string.common_cancel, null);
            // Only the right button changes anything: it asks the presenter to unsubscribe and
            // then closes the dialog, while cancel passes a null listener.
            builder.setRightButtonRes(R.string.common_unsubscribe, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheckBoxChecked) {
                    presenter.setNewsletterSubscribed(false);
                    dialog.dismiss();
                }
            });
            // Kept in a field so onDestroy can dismiss a dialog that is still showing.
            unsubscribeDialog = builder.create();
            unsubscribeDialog.show(getSupportFragmentManager(), "");
        } else {
            presenter.setNewsletterSubscribed(true);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showTip(int code) {
        showToast(getString(code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_settings_user_experience);
        meExperienceCheckbox = findViewById(R.id.me_settings_user_experience_checkbox);
        subscribeCheckbox = findViewById(R.id.subscribe_checkbox);

        // The subscribe row is hidden rather than removed, so subscribeCheckbox is still found and
        // wired even when subscribing is unsupported.
        findViewById(R.id.subscribe_rl).setVisibility(OemAppInitializer.getInstance().isSubscribeSupported() ? View.VISIBLE : View.GONE);

        titleBar = (CommonTitle)findViewById(R.id.me_settings_user_experience_title);
        initViews();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null unless toggleSubscription has taken the unsubscribe path.
        if (unsubscribeDialog != null) {
            unsubscribeDialog.dismiss();
        }
    }
}
