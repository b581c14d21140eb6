package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The device password page: told once the new password is set.
 */
public interface PasswordView extends MvpView {
    void onPasswordModified();

    /** Whether the page stays open after the password is set; it closes by default. */
    default boolean shouldStayOpen() {
        return false;
    }
}
