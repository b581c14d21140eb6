package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of the RN app-upgrade call.
 */
public class AppUpgradeParams implements Serializable {
    public String downloadUrl;
}
