package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The device init page as its presenter drives it. */
public interface InitView extends BaseView<InitPresenter> {
    void finishPage();

    void goNextStep();

    void returnToPrevious();

    String getPassword();

    int getVoicePromptResId();
}
