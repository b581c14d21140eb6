package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class ShareFunctionUtils implements Serializable {
    // TODO parseFunctions(String)  e.g. info.setFunction(ShareFunctionUtils.parseFunctions(item.functions));

}
