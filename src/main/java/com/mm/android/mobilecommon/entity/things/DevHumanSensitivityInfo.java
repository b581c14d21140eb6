package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class DevHumanSensitivityInfo implements Serializable {
    public String sensitivity;
    private int maxGear;
    private int minGear;
    private int sensitivityInt;
    private boolean validData;
    // CTOR (String,String)

    public int getMaxGear() {
        return maxGear;
    }

    public int getMinGear() {
        return minGear;
    }

    public int getSensitivityInt() {
        return sensitivityInt;
    }

    public boolean isValidData() {
        return validData;
    }

}
