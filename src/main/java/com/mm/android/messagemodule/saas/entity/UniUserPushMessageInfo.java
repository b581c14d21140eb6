/*
 * Holds a user-level push message: content, type string, device and channel ids, link, share
 * details and a JSON template parameter. convertFromPushCode maps numeric push codes to the nested
 * Type enum, while the message itself keeps its type as a string. setTemplateParam keeps the raw
 * JSON text and parses it with fastjson into TemplateParam. The optional custom part of that
 * object carries the bluetooth flag that isDeviceBluetooth reads.
 */
package com.mm.android.messagemodule.saas.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

public class UniUserPushMessageInfo extends UniMessageInfo {
    private static final long serialVersionUID = 1L;
    private String mChannelId;
    private String mContent;
    private String mDeviceId;
    private DeviceShareCodeInfo mDeviceShareInfo;
    private String mSharedId;
    private String mType;
    private String mUrl;
    /**
     * Raw JSON text, kept even when parsing it into templateParamS fails.
     */
    private String templateParam;
    private TemplateParam templateParamS;

    /**
     * Unknown codes hit the default and yield OnLine, the same as code 11; for example 12 gives
     * OffLine, 88 gives EmptySharedRelationships and 99 gives OnLine.
     */
    public static Type convertFromPushCode(int code) {
        Type type = Type.OnLine;
        switch (code)
        {
            default:
                return type;
            case 11:
                return type;
            case 12:
                return Type.OffLine;
            case 70:
                return Type.ShareFriend;
            case 17:
                return Type.CloudPackageExpiration;
            case 37:
                return Type.MotionDetectedChange;
            case 38:
                return Type.MotionRecordChange;
            case 87:
                return Type.SharedPackageEmptyRemindersEx;
            case 40:
                return Type.LeChatFriendRequest;
            case 41:
                return Type.LeChatFriendResponse;
            case 85:
                return Type.SharedPackageExpiration;
            case 86:
                return Type.SharedPackageEmptyReminders;
            case 88:
                return Type.EmptySharedRelationships;
        }
    }

    public String getChannelId() {
        return this.mChannelId;
    }

    public String getContent() {
        return this.mContent;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public DeviceShareCodeInfo getDeviceShareInfo() {
        return this.mDeviceShareInfo;
    }

    public String getShareId() {
        return this.mSharedId;
    }

    public String getTemplateParam() {
        return this.templateParam;
    }

    public TemplateParam getTemplateParamS() {
        return this.templateParamS;
    }

    public String getType() {
        return this.mType;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public boolean isDeviceBluetooth() {
        // False when no template was parsed or it has no custom part; the flag is reached only
        // through these two nullable levels.
        if (this.templateParamS != null)
            return this.templateParamS.isDeviceBluetooth();
        return false;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setDeviceShareInfo(DeviceShareCodeInfo mDeviceShareInfo) {
        this.mDeviceShareInfo = mDeviceShareInfo;
    }

    public void setSharedId(String mSharedId) {
        this.mSharedId = mSharedId;
    }

    public void setTemplateParam(String templateParam) {
        this.templateParam = templateParam;
        LogUtils.log("setTemplateParam - templateParam: " + templateParam);
        // A null or empty string skips parsing and leaves templateParamS as it was, so an earlier
        // parsed template survives.
        if (!TextUtils.isEmpty(templateParam)) {
            try
            {
                // fastjson matches JSON keys to TemplateParam's public fields by name; absent keys
                // leave fields at null, 0 or false.
                this.templateParamS = JSON.parseObject(templateParam, TemplateParam.class);
            }
            catch (Exception e)
            {
                // Malformed JSON is only logged; templateParamS keeps its old value and no error
                // reaches the caller.
                e.printStackTrace();
                LogUtils.log("setTemplateParam - Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the parsed form only; templateParam is not updated to match.
     */
    public void setTemplateParamS(TemplateParam templateParamS) {
        this.templateParamS = templateParamS;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public String toString() {
        // Leaves out mDeviceShareInfo and templateParamS, so the parsed template shows only
        // through its raw text.
        return "UniUserPushMessageInfo{mContent='" + mContent + "', mType='" + mType + "', mDeviceId='" + mDeviceId
                + "', mChannelId='" + mChannelId + "', mUrl='" + mUrl + "', templateParam='" + templateParam
                + "', mSharedId='" + mSharedId + "'}";
    }

    public static class TemplateParam extends DataInfo {
        public String did;
        public String dname;
        public String functions;
        public long insertTime;
        public String msgSharedId;
        public String msgType;
        public String nickname;
        public UniUserPushMessageInfo.TemplateParamCustom templateParamCustom;
        public long time;
        public String userId;

        public boolean isDeviceBluetooth() {
            if (this.templateParamCustom != null)
                return this.templateParamCustom.isDeviceBluetooth;
            return false;
        }
    }

    /**
     * Nested object under the template's templateParamCustom key; when it is absent the bluetooth
     * flag reads as false.
     */
    public static class TemplateParamCustom extends DataInfo {
        public boolean isDeviceBluetooth;
    }

    public static enum Type {
        OnLine, OffLine, CloudPackageExpiration, MotionDetectedChange, MotionRecordChange, LeChatFriendRequest, LeChatFriendResponse, ShareFriend, SharedPackageExpiration, SharedPackageEmptyReminders, SharedPackageEmptyRemindersEx, EmptySharedRelationships;
    }
}
