package com.mm.android.playmodule.entity;

import android.graphics.PointF;

/**
 * One tripwire line as the device keeps it: its name, its crossing rule (0 A to B, 1 B to A, 2
 * both; as a number and as text) and its two points as a JSON array on a 0-8191 grid. Read back, the
 * points and the rule stand in lineStartP, lineEndP (on the grid) and lineTranRule too.
 */
public class DevCrossLineInfo {
    public String name;
    public String rule;
    public int ruleInt;
    public String position;
    public transient PointF lineStartP;
    public transient PointF lineEndP;
    public transient int lineTranRule;
}
