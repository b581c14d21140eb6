/*
 * Serializable description of one logged-in terminal. It holds the record and terminal ids, the
 * name, brand and model, the client OS, OS version and app version, and create and login times as
 * longs. It also holds whether it is this phone. The edit and checked flags are list state, not
 * terminal data, kept on the same object so each row carries its own selection.
 */
package com.mm.android.usermodule.entity;

import java.io.Serializable;

/**
 * A terminal (phone) the account is logged in on.
 */
public class TerminalInfo implements Serializable {
    private String recodeId;
    private String terminalId;
    private String terminalName;
    private String terminalBrand;
    private String terminalModel;
    private String clientOS;
    private String clientOV;
    private String clientVersion;
    /**
     * Both times are raw longs with no unit fixed here; each is 0 when never set.
     */
    private long createTime;
    private long loginTime;
    /**
     * False by default, so a terminal counts as another phone unless setLocalTerminalFlag(true) is
     * called.
     */
    private boolean localTerminalFlag;

    public String getRecodeId() {
        return recodeId;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public String getClientOS() {
        return clientOS;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public String getClientOV() {
        return clientOV;
    }

    public void setClientOV(String clientOV) {
        this.clientOV = clientOV;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isLocalTerminalFlag() {
        return localTerminalFlag;
    }

    public void setLocalTerminalFlag(boolean localTerminalFlag) {
        this.localTerminalFlag = localTerminalFlag;
    }

    /** The list is in edit mode: this row shows its selection box. */
    private boolean edit;
    /**
     * Selection state for edit mode. It defaults to false, and setEdit(false) does not clear it,
     * so callers reset it themselves.
     */
    private boolean checked;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
