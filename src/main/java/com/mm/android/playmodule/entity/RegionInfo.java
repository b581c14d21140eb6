package com.mm.android.playmodule.entity;

import java.util.List;

/** The named regions of a channel, as one answer. */
public class RegionInfo {
    public List<Region> regions;
}
