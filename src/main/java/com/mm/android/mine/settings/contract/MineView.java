/*
 * Settings screen as its presenter sees it: it reads the notification and advert toggles, sets
 * them back, shows pickers, toasts and progress, and closes or hides the page.
 */
package com.mm.android.mine.settings.contract;

public interface MineView {
    boolean isNotifyEnabled();

    boolean isAdvertChecked();

    void confirmClearCache();

    void onHide();

    void closePage();

    void onReady();

    void setNotifyEnabled(boolean enabled);

    /**
     * Start and end of the notification period, each given as an hour and a minute.
     */
    void showPeriodPicker(int beginHour, int beginMinute, int endHour, int endMinute);

    void setAdvertChecked(boolean checked);

    void toastError(int resId, int errorCode);

    void toastMessage(String message);

    void showDecodeTypePicker();

    void showNotifyPeriod(String period);

    void showToast(String message);

    void showProgress();

    void hideProgress();
}
