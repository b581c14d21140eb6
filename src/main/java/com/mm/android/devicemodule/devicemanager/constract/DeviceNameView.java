/*
 * View contract for renaming: shows the name, reports an empty name, confirms a change.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceNameView extends MvpView {

    void showName(String name);

    void showNameEmpty();

    void onNameModified();
}
