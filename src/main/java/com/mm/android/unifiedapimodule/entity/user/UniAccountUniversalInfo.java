/*
 * A DataInfo carrying the parameters of one account operation: the account and its AccountType, a
 * Usage naming the operation, passwords, validation codes, an area code and the cancel-device
 * fields. The static factories fill only the account, its type and the usage, plus the area code
 * in the UniUserInfo form. Every other field keeps its initial value until a setter runs. The
 * nested enums list the account kinds, each with a lowercase string, and the operations.
 */
package com.mm.android.unifiedapimodule.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniAccountUniversalInfo extends DataInfo {
    /**
     * account, areaCode and export start as "", and merge starts as 0. The other fields start as
     * null, so getAccountType and getUsage return null on an instance not built by a factory.
     */
    private String account = "";
    private AccountType accountType;
    private String areaCode = "";
    private String cancelDeviceSn;
    private String cancelDevicesProductID;
    private String cancelDevicesType;
    private String export = "";
    private int merge = 0;
    private String originalPassword;
    private String password;
    private String setPasswordValideCode;
    private Usage usage;
    private String valideCode;

    /**
     * areaCode is never set here, so it stays "". A null account is stored as null.
     */
    public static UniAccountUniversalInfo createChangeEmailInfo(String account, Usage usage) {
        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
        uniAccountUniversalInfo.setAccountType(AccountType.Email);
        uniAccountUniversalInfo.setUsage(usage);
        uniAccountUniversalInfo.setAccount(account);
        return uniAccountUniversalInfo;
    }

    public static UniAccountUniversalInfo createChangePhoneInfo(String account, Usage usage) {
        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
        uniAccountUniversalInfo.setAccountType(AccountType.Phone);
        uniAccountUniversalInfo.setUsage(usage);
        uniAccountUniversalInfo.setAccount(account);
        return uniAccountUniversalInfo;
    }

    /**
     * Copies the phone and area code from the user info. getPhone turns a null or empty phone into
     * "", so account is never null here. getAreaCode, however, returns its field unguarded and can
     * hand over null if setAreaCode(null) was called. A null uniUserInfo throws
     * NullPointerException at the getPhone call.
     */
    public static UniAccountUniversalInfo createChangePhoneInfo(UniUserInfo uniUserInfo, Usage usage) {
        UniAccountUniversalInfo uniAccountUniversalInfo = new UniAccountUniversalInfo();
        uniAccountUniversalInfo.setAccountType(AccountType.Phone);
        uniAccountUniversalInfo.setUsage(usage);
        uniAccountUniversalInfo.setAccount(uniUserInfo.getPhone());
        uniAccountUniversalInfo.setAreaCode(uniUserInfo.getAreaCode());
        return uniAccountUniversalInfo;
    }

    public String getAccount() {
        return this.account;
    }

    public AccountType getAccountType() {
        return this.accountType;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCancelDeviceSn() {
        return this.cancelDeviceSn;
    }

    public String getCancelDevicesProductID() {
        return this.cancelDevicesProductID;
    }

    public String getCancelDevicesType() {
        return this.cancelDevicesType;
    }

    public String getExport() {
        return this.export;
    }

    public int getMerge() {
        return this.merge;
    }

    public String getOriginalPassword() {
        return this.originalPassword;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSetPasswordValideCode() {
        return this.setPasswordValideCode;
    }

    public Usage getUsage() {
        return this.usage;
    }

    public String getValideCode() {
        return this.valideCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCancelDeviceSn(String cancelDeviceSn) {
        this.cancelDeviceSn = cancelDeviceSn;
    }

    public void setCancelDevicesProductID(String cancelDevicesProductID) {
        this.cancelDevicesProductID = cancelDevicesProductID;
    }

    public void setCancelDevicesType(String cancelDevicesType) {
        this.cancelDevicesType = cancelDevicesType;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSetPasswordValideCode(String setPasswordValideCode) {
        this.setPasswordValideCode = setPasswordValideCode;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public void setValideCode(String valideCode) {
        this.valideCode = valideCode;
    }

    public enum AccountType {
        Email("email"),
        Phone("phone");
        
        /**
         * type is a public non-final field set once by the constructor, and reads go straight to
         * it; for example, AccountType.Phone.type is "phone".
         */
        public String type;

        AccountType(String type) {
            this.type = type;
        }
    }

    /**
     * Follows the same pattern as AccountType, and no field or method in this class refers to it.
     */
    public enum ThirdAccountType {
        Weixin("weixin"),
        Facebook("facebook");
        
        public String type;

        private ThirdAccountType(String type) {
            this.type = type;
        }
    }

    /**
     * Unlike the other two enums, these constants carry no string, so name() or ordinal() is all
     * that tells them apart. Inserting a constant in the middle shifts the ordinal() of every
     * later one.
     */
    public enum Usage {
        Register,
        ChangeAccount,
        BindAccount,
        UnBindAccount,
        ResetPassword,
        GenerateSnapkey,
        TransferDevices,
        AccountCancellation,
        ExportAccountInfo,
        CloudStorage,
        DeviceCancel,
        ResetCustomPassword,
        Login,
        SetUserPassword,
        SMSLogin,
        ObtainApSnapKey,
        GrantingCredit
    }
}
