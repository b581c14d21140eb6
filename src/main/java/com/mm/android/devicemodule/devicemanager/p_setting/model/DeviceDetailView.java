package com.mm.android.devicemodule.devicemanager.p_setting.model;

import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * What the device info row of a settings page shows (name, version line, icons, labels, the new
 * version mark) and the page its tap opens. The row's binding watches the observable fields.
 */
public class DeviceDetailView {
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> statusIconUrl = new ObservableField<>();
    public final ObservableField<String> statusBadgeUrl = new ObservableField<>();
    public final ObservableField<String> actionIconUrl = new ObservableField<>();
    public final ObservableField<Integer> actionIconId = new ObservableField<>(-1);
    public final ObservableField<Integer> onlineIconRes = new ObservableField<>(-1);
    public final ObservableField<Integer> offlineIconRes = new ObservableField<>(-1);
    public final ObservableBoolean hasNewVersion = new ObservableBoolean(false);

    private boolean offline;
    private boolean upgradeVisible = true;
    private int statusIconDefault;
    private int statusType = -1;
    private Bundle bundle;
    private Class<?> targetClass;
    private String targetRoute;
    private int requestCode;

    public void setTitle(String title) {
        name.set(title);
    }

    public void setSubTitle(String text) {
        subtitle.set(text);
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    /** The device's own picture stands in until its image (setImageUrl) is loaded. */
    public void setIcon(int res) {
        statusIconDefault = res;
    }

    public int getStatusIconDefault() {
        return statusIconDefault;
    }

    public void setImageUrl(String url) {
        statusIconUrl.set(url);
    }

    /** The channel name's service icon (status type 0) beside the name. */
    public void setIconUrl(String url) {
        actionIconUrl.set(url);
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
        if (statusType < 0) {
            actionIconUrl.set(null);
        }
    }

    /** The AI or cloud label of the device; -1 shows none. */
    public void setLabelIcon(int res) {
        actionIconId.set(res);
    }

    /** The avatar of the friend who shared the device; an empty one is still shown. */
    public void setShareAvatar(String url) {
        statusBadgeUrl.set(url);
    }

    public void setCanUpgrade(boolean canUpgrade) {
        hasNewVersion.set(upgradeVisible && canUpgrade);
    }

    public void setUpgradeVisible(boolean visible) {
        upgradeVisible = visible;
        if (!visible) {
            hasNewVersion.set(false);
        }
    }

    /** The row leads somewhere (and shows its arrow) once it has a page to open. */
    public boolean isShowArrow() {
        return targetClass != null || targetRoute != null;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getTargetRoute() {
        return targetRoute;
    }

    public void setTargetRoute(String targetRoute) {
        this.targetRoute = targetRoute;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
