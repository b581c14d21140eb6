/*
 * Declares one MvpView call that shows a list of strings.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface StringListView extends MvpView {

    void showStringList(List<String> stringList);
}
