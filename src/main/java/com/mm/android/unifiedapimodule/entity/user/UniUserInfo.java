/*
 * A DataInfo holding a user profile: contact details, third-party names, entry URLs, flags and a
 * nested UserIcon. Getters that use TextUtils.isEmpty return "" for null or empty values.
 * getCountry and getPreCountry only map null to "". getAreaCode, getCloudStorageShow,
 * getIotEntryUrlV2, getSetPasswordValidCode and getType return the raw field. Setters store values
 * as given, including null.
 */
package com.mm.android.unifiedapimodule.entity.user;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniUserInfo extends DataInfo {
    /**
     * If DataInfo makes this class serializable, Java serialization compares this id when reading
     * back a stored instance, and changing it makes older stored forms unreadable.
     */
    private static final long serialVersionUID = 1;
    private String areaCode = "";
    /**
     * cloudStorageShow is the only field that starts as "on". phone is the only String with no
     * initializer, so it is null until set, though getPhone still returns "".
     */
    private String cloudStorageShow = "on";
    private String country = "";
    private String email = "";
    private String entryUrl = "";
    private String entryUrlV2 = "";
    private String facebookName = "";
    private boolean hasPwd;
    private String iotEntryUrlV2 = "";
    private String nickName = "";
    private String phone;
    private String preCountry = "";
    private String setPasswordValidCode = "";
    private boolean terminalManageAlert;
    private boolean terminalManageState;
    private String type = "";
    /**
     * userIcon starts as a fresh UserIcon, but setUserIcon(null) can clear it, and getUserIcon and
     * getHeadIconUrl both check for that null.
     */
    private UserIcon userIcon = new UserIcon();
    private long userId;
    private int userType;
    private String weixinName = "";

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCloudStorageShow() {
        return this.cloudStorageShow;
    }

    public String getCountry() {
        // Only null maps to "" here, which gives the same result as TextUtils.isEmpty because an
        // empty string is returned as itself.
        String country = this.country;
        return country == null ? "" : country;
    }

    public String getEmail() {
        return TextUtils.isEmpty(this.email) ? "" : this.email;
    }

    public String getEntryUrl() {
        return TextUtils.isEmpty(this.entryUrl) ? "" : this.entryUrl;
    }

    public String getEntryUrlV2() {
        return TextUtils.isEmpty(this.entryUrlV2) ? "" : this.entryUrlV2;
    }

    public String getFacebookName() {
        return TextUtils.isEmpty(this.facebookName) ? "" : this.facebookName;
    }

    public String getHeadIconUrl() {
        // There are two guards: a null userIcon and a null or empty avatarUrl both give "". The
        // avatarUrl field is public, so it can be set to null directly.
        UserIcon icon = this.userIcon;
        String empty = "";
        String avatarUrl = icon == null ? empty : icon.avatarUrl;
        return !TextUtils.isEmpty(avatarUrl) ? avatarUrl : empty;
    }

    public String getIotEntryUrlV2() {
        // Unguarded: unlike getEntryUrlV2, this returns null if setIotEntryUrlV2(null) was called.
        return this.iotEntryUrlV2;
    }

    public String getNickName() {
        return TextUtils.isEmpty(this.nickName) ? "" : this.nickName;
    }

    public String getPhone() {
        return TextUtils.isEmpty(this.phone) ? "" : this.phone;
    }

    public String getPreCountry() {
        String preCountry = this.preCountry;
        return preCountry == null ? "" : preCountry;
    }

    public String getSetPasswordValidCode() {
        return this.setPasswordValidCode;
    }

    public String getType() {
        return this.type;
    }

    public UserIcon getUserIcon() {
        UserIcon icon = this.userIcon;
        // On a null field this returns a new UserIcon that is not stored, so changes made to it
        // are lost; setUserIcon keeps them.
        return icon == null ? new UserIcon() : icon;
    }

    public long getUserId() {
        return this.userId;
    }

    public int getUserType() {
        return this.userType;
    }

    public String getWeixinName() {
        return TextUtils.isEmpty(this.weixinName) ? "" : this.weixinName;
    }

    public boolean isHasPwd() {
        return this.hasPwd;
    }

    public boolean isTerminalManageAlert() {
        return this.terminalManageAlert;
    }

    public boolean isTerminalManageState() {
        return this.terminalManageState;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCloudStorageShow(String cloudStorageShow) {
        this.cloudStorageShow = cloudStorageShow;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public void setEntryUrlV2(String entryUrlV2) {
        this.entryUrlV2 = entryUrlV2;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setIotEntryUrlV2(String iotEntryUrlV2) {
        this.iotEntryUrlV2 = iotEntryUrlV2;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreCountry(String preCountry) {
        this.preCountry = preCountry;
    }

    public void setSetPasswordValidCode(String setPasswordValidCode) {
        this.setPasswordValidCode = setPasswordValidCode;
    }

    public void setTerminalManageAlert(boolean terminalManageAlert) {
        this.terminalManageAlert = terminalManageAlert;
    }

    public void setTerminalManageState(boolean terminalManageState) {
        this.terminalManageState = terminalManageState;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserIcon(UserIcon userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    /**
     * Holds three public String fields that start as "" and have no accessors. Only avatarUrl is
     * read in this file, by getHeadIconUrl.
     */
    public static class UserIcon extends DataInfo {
        public String avatarMD5 = "";
        public String avatarUrl = "";
        public String lastMD5 = "";
    }
}
