package com.mm.android.robot.model;

/**
 * The room editing and clean order screens' model of the map they work on; they keep one each.
 */
public class SweepModel {
}
