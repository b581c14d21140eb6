/*
 * Three flags about an account that are checked before cancelling it: bound devices, shared
 * devices and open-platform use. Unset flags read false, and the class is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.mm.android.usermodule.saas.entity;

import java.io.Serializable;

/**
 * What stands in the way of cancelling an account.
 */
public class AccountCancellationInfo implements Serializable {
    private boolean hasBindDev;
    private boolean hasShareDev;
    private boolean openPlatformUser;

    public boolean isHasBindDev() {
        return hasBindDev;
    }

    public void setHasBindDev(boolean hasBindDev) {
        this.hasBindDev = hasBindDev;
    }

    public boolean isHasShareDev() {
        return hasShareDev;
    }

    public void setHasShareDev(boolean hasShareDev) {
        this.hasShareDev = hasShareDev;
    }

    public boolean isOpenPlatformUser() {
        return openPlatformUser;
    }

    public void setOpenPlatformUser(boolean openPlatformUser) {
        this.openPlatformUser = openPlatformUser;
    }
}
