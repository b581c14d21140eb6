package com.mm.android.mine.settings.contract;

/** The user-experience screen as ExperiencePresenter drives it. */
public interface SettingsCallback {
    boolean isChecked();

    void setPushEnabled(boolean z);

    void setSwitchState(boolean z);

    void refreshView();

    void closePage();

    void showTip(int resId);

    void showProgress();

    void hideProgress();
}
