/*
 * Data holder for one personal-center menu entry: a resource id, a display name, a new-badge flag
 * and the type string that MenuHandler.handleMenuItem switches on.
 */
package com.mm.android.mine.entity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class MeFunctionInfo extends DataInfo {
    private int functionRes;
    private String functionName;
    /**
     * Defaults to false with both constructors; it becomes true only through setFunctionNewFlag.
     */
    private boolean functionNewFlag;
    private String type;

    public MeFunctionInfo() {
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getFunctionRes() {
        return functionRes;
    }

    public String getType() {
        return type;
    }

    public boolean isFunctionNewFlag() {
        return functionNewFlag;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionNewFlag(boolean functionNewFlag) {
        this.functionNewFlag = functionNewFlag;
    }

    public void setFunctionRes(int functionRes) {
        this.functionRes = functionRes;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets everything except functionNewFlag, which stays false until set separately.
     */
    public MeFunctionInfo(int functionRes, String functionName, String type) {
        this.functionRes = functionRes;
        this.functionName = functionName;
        this.type = type;
    }
}
