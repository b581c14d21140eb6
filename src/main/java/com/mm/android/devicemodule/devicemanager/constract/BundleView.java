/*
 * Declares, over MvpView, the view calls that show, clear, enable, name and report status and
 * messages for a bundle item.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface BundleView extends MvpView {

    void setBundleVisible(boolean visible);

    void clearBundle();

    void showBundleMessage(String message);

    void setBundleStatus(boolean success, String message);

    void setBundleEnabled(boolean enabled);

    void showBundleName(String name);

    /**
     * Takes the Android outState Bundle; restoreState receives a saved Bundle back.
     */
    void saveState(Bundle outState);

    void restoreState(Bundle savedInstanceState);
}
