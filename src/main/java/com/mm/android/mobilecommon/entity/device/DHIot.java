/*
 * A record of an IoT device for this account, built on DataInfo, with its id, name, product id and
 * icon, group fields, a homepage list of property info items, status and share status. Most fields
 * have getters and setters. groupId, homepage, pageId, operateAttribute and shareStatus can only
 * be read here. isShare goes through DHDevice.isSharedStatus, so it accepts the same share words
 * as DHDevice.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp.ShareStatus;
import java.io.Serializable;
import java.util.List;

public class DHIot extends DataInfo {
    private String deviceId;
    private String groupControlFlg;
    /**
     * Held as text, unlike the long group ids of DHGroup and DHDeviceSort.
     */
    private String groupId;
    private String groupName;
    private List<DHIotPropertyInfo> homepage;
    private String name;
    private long pageId;
    private int operateAttribute;
    private String productIcon;
    private String productId;
    private String shareStatus;
    private String status;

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

    public String getGroupId() {
        return groupId;
    }

    public List<DHIotPropertyInfo> getHomepage() {
        return homepage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public long getPageId() {
        return pageId;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * isShare does not read this enum; it uses DHDevice.isSharedStatus, which matches share, auth
     * and shareAndAuth.
     */
    public enum ShareStatus {
        bind, share, shared
    }


    /** Bit flags of what this account may do with the device; bit 0: it may cancel (remove) it. */
    public int getOperateAttribute() {
        // For example, a value of 3 has bit 0 set, so (getOperateAttribute() & 1) != 0 holds; for
        // a value of 2 it does not.
        return operateAttribute;
    }

    /** Shared to this account by its owner. */
    public boolean isShare() {
        // Ignores case, and a null shareStatus gives false.
        return DHDevice.isSharedStatus(shareStatus);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
