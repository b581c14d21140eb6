/*
 * View contract for a ring list: shows RingsInfo rings and leaves the page.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.List;

public interface RingsView extends MvpView {

    void showRings(List<RingsInfo> rings);

    /**
     * Clearing means showing a fresh empty list, so implementations only handle showRings.
     */
    default void clearRings() {
        showRings(new java.util.ArrayList<RingsInfo>());
    }

    /** Leaves the page once the ring is saved. */
    void exit();
}
