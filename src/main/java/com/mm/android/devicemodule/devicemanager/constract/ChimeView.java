/*
 * Presenter contract for a chime page: it loads linked chimes, opens several pages, unlinks one
 * RelateChimeInfo and takes an Intent back through onChimeResult.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

public interface ChimeView extends BasePresenter {
    void openRingConfig();

    void loadLinkedChimes();

    void openThirdPartChime();

    void openDahuaChime();

    void unlinkChime(RelateChimeInfo relateChimeInfo);

    void openRelateNewChime();

    void onChimeResult(Intent intent);
}
