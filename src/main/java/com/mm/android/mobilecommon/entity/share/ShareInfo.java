/*
 * A read-only view of an account, its account type and a functions text. The class declares no
 * setters or constructor for these fields.
 */
package com.mm.android.mobilecommon.entity.share;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String account;
    private String accountType;
    private String functions;

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getFunctions() {
        return functions;
    }

}
