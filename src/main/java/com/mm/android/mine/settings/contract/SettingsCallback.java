package com.mm.android.mine.settings.contract;

public interface SettingsCallback {
    boolean isChecked();

    void onClear();

    void onItemSelected(int i);

    void onLoading();

    void onRetry();

    void refreshView();

    void setPushEnabled(boolean z);

    void setSwitchState(boolean z);
}
