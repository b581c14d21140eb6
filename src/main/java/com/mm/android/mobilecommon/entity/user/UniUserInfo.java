/*
 * Read-only account profile: contact details, country and region, linked account names, icon,
 * entry URLs and ids. The class has only getters, so fields are filled by deserialization or
 * reflection, and each object field stays null until then.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

public class UniUserInfo implements Serializable {
    private String areaCode;
    private String cloudStorageShow;
    private String country;
    private String email;
    private String entryUrl;
    /**
     * entryUrl and entryUrlV2 are separate fields; nothing here picks between them.
     */
    private String entryUrlV2;
    private String facebookName;
    /**
     * False until filled.
     */
    private boolean hasPwd;
    private String nickName;
    private String phone;
    private String preCountry;
    private String setPasswordValidCode;
    private String type;
    private UserIcon userIcon;
    /**
     * A long id, 0 until filled.
     */
    private long userId;
    /**
     * An int held apart from the String type field; nothing here relates the two.
     */
    private int userType;
    private String weixinName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getCloudStorageShow() {
        return cloudStorageShow;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public String getEntryUrlV2() {
        return entryUrlV2;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreCountry() {
        return preCountry;
    }

    public String getSetPasswordValidCode() {
        return setPasswordValidCode;
    }

    public String getType() {
        return type;
    }

    public UserIcon getUserIcon() {
        return userIcon;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getWeixinName() {
        return weixinName;
    }


    /**
     * Public mutable fields with non-null defaults, unlike the outer class, whose fields start
     * null.
     */
    public static class UserIcon implements Serializable {
        public String avatarMD5 = "";
        public String avatarUrl = "";
    }
}
