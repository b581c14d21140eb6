/*
 * Decides whether to show the app-upgrade prompt from the upgrade status captured at construction
 * and a login counter kept in preferences. shouldPromptUpgrade checks force upgrade first, then a
 * common upgrade, and for automatic checks uses the counter and a never-remind flag.
 */
package com.mm.android.mine.util;

import android.content.Context;

import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

/**
 * 检测应用更新弹窗状态
 */
public class UpgradeChecker {
    private Context context;
    private String upgradeStatus;

    public UpgradeChecker(Context context, AppVersionInfo entity) {
        this.context = context;
        // The status is read once here; later changes to entity are not seen by this checker.
        this.upgradeStatus = entity.getUpgradeStatus();
    }

    private boolean isCommonUpgrade() {
        return AppVersionInfo.UpgradeStatus.commonUpgrade.name().equalsIgnoreCase(upgradeStatus);
    }

    public void resetLoginCount() {
        PreferenceHelper.getInstance(context).putInt("USER_LOGIN_SUCCESS_COUNT", 0);
    }

    public boolean isForceUpgrade() {
        return AppVersionInfo.UpgradeStatus.forceUpgrade.name().equalsIgnoreCase(upgradeStatus);
    }

    /**
     * 判断是否应该提示更新
     */
    public boolean shouldPromptUpgrade(boolean autoCheck) {
        // A force upgrade always prompts, ignoring autoCheck and the never-remind setting.
        if (isForceUpgrade()) {
            return true;
        } else if (!isCommonUpgrade()) {
            // With no upgrade pending, the login counter restarts at 0.
            resetLoginCount();
            return false;
        } else if (!autoCheck) {
            // A manual check of a common upgrade always prompts.
            return true;
        } else {
            int count = PreferenceHelper.getInstance(context).getInt("USER_LOGIN_SUCCESS_COUNT");
            boolean noRemind = PreferenceHelper.getInstance(context).getBoolean("APP_UPDATE_NEVER_REMIND", false);
            // Automatic checks prompt only when the stored count is a multiple of 5, e.g. 0, 5 or
            // 10, and never-remind is off; the counter is then reset to 0.
            if (!noRemind && count % 5 == 0) {
                PreferenceHelper.getInstance(context).putInt("USER_LOGIN_SUCCESS_COUNT", 0);
                return true;
            } else {
                return false;
            }
        }
    }
}
