/*
 * Screen callbacks for a version check: its start, a newer version found, the version name, loaded
 * version info, and closing the page.
 */
package com.mm.android.mine.settings.contract;

import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

public interface AppVersionCallback {
    void onCheckStart();

    void onNewVersion(AppVersionInfo appVersionInfo);

    void showVersionName(String versionName);

    void onVersionLoaded(AppVersionInfo appVersionInfo);

    void closePage();
}
