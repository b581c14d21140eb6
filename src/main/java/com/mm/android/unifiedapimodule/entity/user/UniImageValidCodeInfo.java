/*
 * A DataInfo holding one image validation code: its id, the image as a String and an int expiry,
 * with plain accessors and a toString that prints all three.
 */
package com.mm.android.unifiedapimodule.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniImageValidCodeInfo extends DataInfo {
    private String codeId;
    private int expiredTime;
    private String image;

    public String getCodeId() {
        return this.codeId;
    }

    public int getExpiredTime() {
        return this.expiredTime;
    }

    public String getImage() {
        return this.image;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Puts the three fields on separate lines. With codeId "a1", image "x" and expiredTime 60,
        // it yields "codeId == a1\nimage == x\nexpiredTime == 60", and null fields print as
        // "null".
        return "codeId == " + this.codeId + "\nimage == " + this.image + "\nexpiredTime == " + this.expiredTime;
    }
}
