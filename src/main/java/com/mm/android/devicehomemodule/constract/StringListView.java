/*
 * View contract for a titled list of string choices.
 */
package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface StringListView extends MvpView {
    void showTitle(String title);

    void showStringList(List<String> choice);
}
