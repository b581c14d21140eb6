package com.mm.android.devicemodule.devicemanager.constract;

public interface DeviceCodeView extends AudioView {
    /**
     * The code is returned as text; its type and length are set as plain ints.
     */
    String getCodeText();

    void setCodeType(int type);

    void setCodeLength(int length);
}
