package com.mm.android.mobilecommon.entity.deviceadd.iot;

import java.io.Serializable;

public class IotBindModeInfo implements Serializable {
}
