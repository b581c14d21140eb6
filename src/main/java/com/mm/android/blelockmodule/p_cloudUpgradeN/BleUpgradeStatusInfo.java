/*
 * Carries one upgrade progress report, a stage and an integer percentage, which the upgrade
 * activity reads in updateUpgradeStatus.
 */
package com.mm.android.blelockmodule.p_cloudUpgradeN;

public class BleUpgradeStatusInfo {

    /**
     * The long progress is narrowed with an int cast, which keeps the low 32 bits; a percentage
     * such as 45 passes unchanged.
     */
    public static BleUpgradeStatusInfo createDownloading(long progress) {
        BleUpgradeStatusInfo info = new BleUpgradeStatusInfo();
        info.setStatus(UpgradeStatus.downloading);
        info.setProgress((int) progress);
        return info;
    }

    public static BleUpgradeStatusInfo createUpgrading(long progress) {
        BleUpgradeStatusInfo info = new BleUpgradeStatusInfo();
        info.setStatus(UpgradeStatus.upgrading);
        info.setProgress((int) progress);
        return info;
    }

    private UpgradeStatus status;
    private int progress;

    public UpgradeStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(UpgradeStatus status) {
        this.status = status;
    }

    public enum UpgradeStatus {
        /**
         * idle has no factory; the activity treats idle like an unknown status and leaves the UI
         * unchanged.
         */
        idle(0), downloading(1), upgrading(2);

        UpgradeStatus(int value) {
            this.value = value;
        }

        int value;
    }
}
