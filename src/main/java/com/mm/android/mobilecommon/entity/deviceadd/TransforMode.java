package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

/**
 * The envelope of a cloud reply as it comes over the wire: {code, desc, data, errorDesc, errorReminder}.
 * Parsed by Gson with the type of {@code data} given through a TypeToken.
 */
public class TransforMode<T> implements Serializable {
    private String code;
    private String desc;
    private T data;
    private String errorDesc;
    private String errorReminder;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getErrorReminder() {
        return errorReminder;
    }
}
