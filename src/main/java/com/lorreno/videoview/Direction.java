/*
 * Pan-tilt moves: four straight, four diagonal, plus zoom in and out.
 */
package com.lorreno.videoview;

/**
 * 云台方向
 */
public enum Direction {
    Up,
    Down,
    Left,
    Right,
    Left_up,
    Left_down,
    Right_up,
    Right_down,
    ZoomIn,
    ZoomOut
}
