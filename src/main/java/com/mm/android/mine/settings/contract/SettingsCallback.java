/*
 * Lets the presenter read and set the experience switch, set or toggle the subscription state,
 * show resource tips and progress, and close the page.
 */
package com.mm.android.mine.settings.contract;

/** The user-experience screen as ExperiencePresenter drives it. */
public interface SettingsCallback {
    boolean isExperienceChecked();

    void setExperienceChecked(boolean enabled);

    void setSubscribed(boolean selected);

    void toggleSubscription();

    void closePage();

    void showTip(int resId);

    void showProgress();

    void hideProgress();
}
