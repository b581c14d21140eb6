package com.mm.android.playmodule.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's tripwire lines as the cloud keeps them, and the part of the picture they may be drawn
 * in: regionBounds is [top, bottom, left, right] on the 0-8191 grid (empty: all of it).
 */
public class SaasCrossLineData {
    public List<DevCrossLineInfo> lineInfos = new ArrayList<>();
    public List<Integer> regionBounds = new ArrayList<>();
}
