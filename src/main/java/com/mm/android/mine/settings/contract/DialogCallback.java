package com.mm.android.mine.settings.contract;

public interface DialogCallback {
    void onLoading();

    boolean isChecked();

    void onItemSelected(int i);

    void onRetry();

    void onClear();
}
