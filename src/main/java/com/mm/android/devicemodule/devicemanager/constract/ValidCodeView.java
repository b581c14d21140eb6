package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ValidCodeView extends BasePresenter {
    boolean isValidCodeSet();

    /**
     * The option text is passed as it is; isValidCodeSet reports whether a code has been set.
     */
    void submitCode(String optionText);

    boolean isChannel();

    void modifyName(String name);
}
