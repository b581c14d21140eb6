/*
 * Describes the value-added service state of one device: raw strings for switches, grades, icons,
 * status and start and end times, plus a list of VasSupportRight entries. Each entry names one
 * right with its picture, type, grade and a support flag. No value is parsed or checked here
 * except the support flag, which VasSupportRight turns into a boolean case-insensitively. The
 * enums give constant names for right names, right types and the single service type, apart from
 * the string fields.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;
import java.util.List;

public class VasRight implements Serializable {
    private String autoRenewalStatus;
    private String channelNameIcon;
    private String cloudRecordSwitch;
    private String currentImouProtectGrade;
    private String deviceId;
    /**
     * startTime and endTime are plain strings; nothing here parses, orders or compares them with
     * each other.
     */
    private String endTime;
    private String imouProtectIcon;
    /**
     * Kept as text: isBindByOthers and getIsBindByOthers both return it raw, so callers compare
     * the string themselves and must allow for null.
     */
    private String isBindByOthers;
    private String startTime;
    private String supportVasType;
    /**
     * Stored and returned by reference, so changes made through the setter's argument or the
     * getter's result show on both sides.
     */
    private List<VasSupportRight> varSupportRights;
    private String vasCurrentStatus;

    public String getAutoRenewalStatus() {
        return autoRenewalStatus;
    }

    public void setAutoRenewalStatus(String autoRenewalStatus) {
        this.autoRenewalStatus = autoRenewalStatus;
    }


    public String getChannelNameIcon() {
        return channelNameIcon;
    }

    public void setChannelNameIcon(String channelNameIcon) {
        this.channelNameIcon = channelNameIcon;
    }

    public String getCloudRecordSwitch() {
        return cloudRecordSwitch;
    }

    public void setCloudRecordSwitch(String cloudRecordSwitch) {
        this.cloudRecordSwitch = cloudRecordSwitch;
    }

    public String getCurrentImouProtectGrade() {
        return currentImouProtectGrade;
    }

    public void setCurrentImouProtectGrade(String currentImouProtectGrade) {
        this.currentImouProtectGrade = currentImouProtectGrade;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImouProtectIcon() {
        return imouProtectIcon;
    }

    public void setImouProtectIcon(String imouProtectIcon) {
        this.imouProtectIcon = imouProtectIcon;
    }

    /** The server sends "true" when another account bound the service. */
    public String isBindByOthers() {
        return isBindByOthers;
    }

    public String getIsBindByOthers() {
        return isBindByOthers;
    }

    public void setIsBindByOthers(String isBindByOthers) {
        this.isBindByOthers = isBindByOthers;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSupportVasType() {
        return supportVasType;
    }

    public void setSupportVasType(String supportVasType) {
        this.supportVasType = supportVasType;
    }

    public List<VasSupportRight> getVarSupportRights() {
        return varSupportRights;
    }

    public void setVarSupportRights(List<VasSupportRight> varSupportRights) {
        this.varSupportRights = varSupportRights;
    }

    public String getVasCurrentStatus() {
        return vasCurrentStatus;
    }

    public void setVasCurrentStatus(String vasCurrentStatus) {
        this.vasCurrentStatus = vasCurrentStatus;
    }

    /**
     * One right within the plan. Only the support text is converted, and everything else is read
     * and written as given.
     */
    public static class VasSupportRight implements Serializable {
        /**
         * Raw text read by isCurrentSupport; no getter returns it, so callers see only the
         * boolean.
         */
        private String currentSupport;
        private String imouProtectGrade;
        private String rightName;
        private String rightPic;
        private String rightType;

        /** The server sends "true" when the current plan includes this right. */
        public boolean isCurrentSupport() {
            return "true".equalsIgnoreCase(currentSupport);
        }

        /**
         * Stores the text isCurrentSupport compares: "TRUE" or "True" give true, while "1", "yes",
         * an empty text or null give false.
         */
        public void setCurrentSupport(String currentSupport) {
            this.currentSupport = currentSupport;
        }

        public String getImouProtectGrade() {
            return imouProtectGrade;
        }

        public void setImouProtectGrade(String imouProtectGrade) {
            this.imouProtectGrade = imouProtectGrade;
        }

        public String getRightName() {
            return rightName;
        }

        public void setRightName(String rightName) {
            this.rightName = rightName;
        }

        public String getRightPic() {
            return rightPic;
        }

        public void setRightPic(String rightPic) {
            this.rightPic = rightPic;
        }

        public String getRightType() {
            return rightType;
        }

        public void setRightType(String rightType) {
            this.rightType = rightType;
        }

        /**
         * rightName and rightType hold strings, and this class has no conversion between them and
         * these enum constants.
         */
        public enum RightName {
            human, localRecordDownload, parcel, pet, vehicle
        }

        public enum RightType {
            humanAlarmStrategy, localRecordDownload, storageStrategy
        }

    }

    /**
     * supportVasType is held as a string, and this class has no conversion between it and this
     * enum constant.
     */
    public enum VasType {
        imouProtect
    }

}
