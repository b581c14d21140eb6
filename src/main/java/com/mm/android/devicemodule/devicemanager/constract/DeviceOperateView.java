/*
 * Presenter contract for a device operation, mainly a firmware upgrade. It reports the device,
 * channel and Ap ids and the current and upgrade versions, and decides whether an upgrade is
 * possible. It drives the upgrade from request and start through status queries, begun by
 * queryUpgradeStatus and ended by stopQueryUpgradeStatus, to the version update and success
 * notice.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceOperateView extends BasePresenter {

    void showOperate();

    void hideOperate();

    void clearOperate();

    void cancelOperate();

    String getDeviceId();

    boolean isOperateEnabled();

    String getCurrentVersion();

    /**
     * Only this getter takes an argument, a type string; the other getters take none.
     */
    String getUpgradeVersion(String type);

    String getUpgradeDescription();

    boolean isOperating();

    void refreshOperate();

    void resetOperate();

    void onOperateClick();


    String formatVersion(String version);

    boolean canUpgrade();

    void requestUpgrade();

    void startUpgrade();

    void loadUpgradeInfo();

    void queryUpgradeStatus();

    void stopQueryUpgradeStatus();

    boolean isUpgradeStarted();

    void updateDeviceVersion();

    void notifyUpgradeSuccess();

    String getApId();

    String getChannelId();
}
