package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ValidCodeView extends BasePresenter {
    boolean isNameModified();

    /**
     * The option text is passed as it is; isNameModified reports whether the name has been modified.
     */
    void submitCode(String optionText);

    boolean isChannel();

    void modifyName(String name);
}
