package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * getName and getText are distinct String queries. isChanged and isValid take no arguments.
 */
public interface NameView extends BasePresenter {
    void clear();

    String getName();

    String getText();

    boolean isChanged();

    boolean isValid();

    void showKeyboard();
}
