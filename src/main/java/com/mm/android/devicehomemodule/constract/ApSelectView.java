/*
 * Contract for choosing an AP: show its name, open its page, confirm or cancel.
 */
package com.mm.android.devicehomemodule.constract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ApSelectView extends BasePresenter {
    void showApName(String apName);

    void openApPage(Activity activity, String flag);

    void onApConfirm();

    void onApCancel();
}
