package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ValidCodeOptionView extends MvpView {
    void showOptions();

    void hideOptions();

    /**
     * Option text can be set or shown; showOptionEmpty covers the case with no option.
     */
    void setOptionText(String optionText);

    void refreshOptions();

    void showOption(String optionText);

    void showOptionEmpty();

    void onOptionClick();

    void resetOptions();
}
