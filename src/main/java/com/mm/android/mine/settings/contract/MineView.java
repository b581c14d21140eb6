package com.mm.android.mine.settings.contract;

public interface MineView {
    boolean isNotifyEnabled();

    boolean isAdvertChecked();

    void confirmClearCache();

    void onHide();

    void closePage();

    void onReady();

    void setNotifyEnabled(boolean z);

    void showPeriodPicker(int i, int i2, int i3, int i4);

    void setAdvertChecked(boolean z);

    void toastError(int i, int i2);

    void toastMessage(String str);

    void showDecodeTypePicker();

    void showNotifyPeriod(String str);

    void showToast(String str);

    void showProgress();

    void hideProgress();
}
