/*
 * Holds the share state of a device: how many shares are allowed and how many are left, a share
 * count and default number kept as text, and the list of friends it is shared with. Each field is
 * set independently through plain setters.
 */
package com.mm.android.mobilecommon.entity.share;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceShareInfo implements Serializable {
    private int allowShareCount;
    private String defaultNum;
    private int leftShareCount;
    /**
     * Kept as a String while allowShareCount and leftShareCount are ints. Nothing here derives one
     * count from the others, so any arithmetic on shareCount needs a parse first.
     */
    private String shareCount;
    private ArrayList<ShareFriendInfo> shareFriendInfolist;

    public int getAllowShareCount() {
        return allowShareCount;
    }

    public void setAllowShareCount(int allowShareCount) {
        this.allowShareCount = allowShareCount;
    }

    public String getDefaultNum() {
        return defaultNum;
    }

    public void setDefaultNum(String defaultNum) {
        this.defaultNum = defaultNum;
    }

    public int getLeftShareCount() {
        return leftShareCount;
    }

    public void setLeftShareCount(int leftShareCount) {
        this.leftShareCount = leftShareCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public ArrayList<ShareFriendInfo> getShareFriendInfolist() {
        return shareFriendInfolist;
    }

    public void setShareFriendInfolist(ArrayList<ShareFriendInfo> shareFriendInfolist) {
        this.shareFriendInfolist = shareFriendInfolist;
    }

}
