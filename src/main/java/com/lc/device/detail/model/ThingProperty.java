package com.lc.device.detail.model;

import java.io.Serializable;

public class ThingProperty  extends Property implements Serializable {
}
