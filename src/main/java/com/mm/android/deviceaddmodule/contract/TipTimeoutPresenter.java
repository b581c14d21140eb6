package com.mm.android.deviceaddmodule.contract;

/** The page after a timed-out step: which lights and buttons it shows for its code, and what each button does. */
public interface TipTimeoutPresenter {
    void initParams(int errorCode, String devType);

    void onFirstActionClicked();

    void onSecondActionClicked();

    void onThirdActionClicked();

    void onFourthActionClicked();

    void onFifthActionClicked();
}
