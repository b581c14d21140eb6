package com.mm.android.mobilecommon.entity.civil.ag;

import java.io.Serializable;

public class ApSnapKeyInfo implements Serializable {
}
