/*
 * Carries device data for binding: MAC address, a random byte array, serial, device type, model
 * and initial broadcast name. Values pass through setters and getters unchanged, and toString
 * assembles them into one line for display.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.blelockmodule.Bluetooth.util.ByteUtils;
import com.mm.android.mobilecommon.entity.DataInfo;

public class BleBindInfo extends DataInfo {

    private String macAddress;
    /**
     * The setter stores the array reference and the getter returns it, so a caller's later changes
     * to the array show up here.
     */
    private byte[] random;

    private String sn;
    private int devType; // 设备种类
    private String Model; //型号
    private String initName; // 初始广播名

    public int getDevType() {
        return devType;
    }

    public String getInitName() {
        return initName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return Model;
    }

    public byte[] getRandom() {
        return random;
    }

    public String getSn() {
        return sn;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setInitName(String initName) {
        this.initName = initName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        // The field is named Model with a capital letter, so this assignment needs no this prefix.
        Model = model;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // The random bytes are formatted by ByteUtils.bytesToString, so what a null array prints
        // depends on that helper.
        return "BleBindInfo{" +
                "macAddress='" + macAddress + '\'' +
                ", random byte: " + ByteUtils.bytesToString(random) + '\'' +
                ", sn='" + sn + '\'' +
                ", devType=" + devType +
                ", Model='" + Model + '\'' +
                ", initName='" + initName + '\'' +
                '}';
    }
}
