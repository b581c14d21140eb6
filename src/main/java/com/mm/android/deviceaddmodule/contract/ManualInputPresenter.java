package com.mm.android.deviceaddmodule.contract;

import com.mm.android.mobilecommon.scan.result.SnInfo;

/** The manual serial entry as its page sees it: checks of the typed codes and the add that follows. */
public interface ManualInputPresenter {
    boolean isSnInvalid(String sn);

    boolean isScInvalid(String sc);

    SnInfo createSnInfo(String sn, String sc);

    void addDevice(String sn, String modelName, String imeiCode);

    void addIotDevice(String productId, String sn, String imeiCode);
}
