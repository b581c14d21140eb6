package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class Period implements Serializable {
    // TODO valueOf(String)  e.g. period.setPeriod(Period.valueOf(effectPeriod.period));

}
