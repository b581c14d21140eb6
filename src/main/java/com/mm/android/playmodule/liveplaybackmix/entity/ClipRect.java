package com.mm.android.playmodule.liveplaybackmix.entity;

/**
 * One record marked on the day's time line: its start and end in seconds after the bar's start,
 * its type (0 normal, 1 event) and the colour it is drawn in.
 */
public class ClipRect {
    private final long start;
    private final long end;
    private final int type;
    private final int color;

    public ClipRect(long start, long end, int type, int color) {
        this.start = start;
        this.end = end;
        this.type = type;
        this.color = color;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }
}
