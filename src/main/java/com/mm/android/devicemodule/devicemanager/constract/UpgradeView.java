/*
 * View contract for a firmware upgrade page. It shows the upgrade info, the current and new
 * versions and the status, and toggles the upgrade control's visibility and enablement. It also
 * shows the low-battery and confirm dialogs and the result or failure, and can be told to start
 * the upgrade once ready.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

public interface UpgradeView extends MvpView {

    void showUpgradeInfo(UpgradeInfo info);

    void setUpgradeVersion(String version);

    void setUpgradeEnabled(boolean enabled);

    void setUpgradeVisible(boolean visible);

    void showUpgradeMessage(String message);

    void showUpgradeStatus(UpgradeStatusInfo info);

    void hideUpgrade();

    void onUpgradeClick();

    void showLowBatteryDialog();

    void updateUpgradeStatus(UpgradeStatusInfo info);

    void setUpgradeResult(String msg);

    void showCurrentVersion(String currentVersion);

    void showUpgradeConfirmDialog();

    void setUpgradeFailed(boolean failed);

    void setStartUpgradeWhenReady(boolean startUpgrade);
}
