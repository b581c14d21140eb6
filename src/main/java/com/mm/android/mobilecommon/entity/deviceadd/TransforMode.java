package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

/**
 * The cloud reply envelope; callers name the type of its data (TransforMode&lt;DevCategoryInfo&gt;,
 * 80 uses), so the class is generic.
 */
public class TransforMode<T> implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

}
