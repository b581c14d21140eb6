/*
 * View contract that fills in a user name and password, or clears the input.
 */
package com.mm.android.devicelogmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface LoginView extends MvpView {

    void showCredentials(String userName,String pwd);

    void clearInput();

}
