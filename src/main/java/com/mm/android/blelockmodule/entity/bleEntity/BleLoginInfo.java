/*
 * Holds a random byte array for login. toString prints it together with uuid, which this class
 * inherits from DataInfo because it declares no such field itself.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.blelockmodule.Bluetooth.util.ByteUtils;
import com.mm.android.mobilecommon.entity.DataInfo;

public class BleLoginInfo extends DataInfo {

    private byte[] random;

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    @Override
    public String toString() {
        return "BleLoginInfo{" +
                "random: " + ByteUtils.bytesToString(random) +
                "\', uuid='" + uuid + '\'' +
                '}';
    }
}
