/*
 * Holds the extra values passed to an RN page: account, deviceId, group-control flag, language,
 * productId and share status. StartRNModuleRoute turns the whole object into JSON with Gson and
 * URL-encodes it as the extendParam query value. Because Gson names the JSON keys after the
 * fields, renaming a field changes the keys the page receives.
 */
package com.mm.android.mobilecommon.entity.rn;

import java.io.Serializable;

public class StartRNExtendParam implements Serializable {
    private String account;
    private String deviceId;
    /**
     * groupControlFlg and shareStatus are Strings, not booleans, so the JSON carries whatever text
     * is set, or no key at all when the field is null.
     */
    private String groupControlFlg;
    private String language;
    private String productId;
    private String shareStatus;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGroupControlFlg() {
        return groupControlFlg;
    }

    public void setGroupControlFlg(String groupControlFlg) {
        this.groupControlFlg = groupControlFlg;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

}
