/*
 * Describes one friend in a share list: the account and its hash, account status, alias, nickname,
 * icon, user id, share time and a list of function strings. Every field is a plain value with a
 * getter and setter, and none is checked or defaulted, so an unset field reads null.
 */
package com.mm.android.mobilecommon.entity.share;

import java.io.Serializable;
import java.util.List;

public class ShareFriendInfo implements Serializable {
    private String account;
    private String accountHash;
    private String accountStatus;
    private String friendAlias;
    /**
     * The getter returns the stored list itself, so changes made through it change this object. A
     * null list differs from an empty one.
     */
    private List<String> function;
    private String nickName;
    /**
     * Kept as text, and no date format is parsed or checked here.
     */
    private String shareTime;
    private String userIcon;
    private String userId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountHash() {
        return accountHash;
    }

    public void setAccountHash(String accountHash) {
        this.accountHash = accountHash;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getFriendAlias() {
        return friendAlias;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public List<String> getFunction() {
        return function;
    }

    public void setFunction(List<String> function) {
        this.function = function;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
