/*
 * Serializable PTZ request, built empty or with an operation and direction, then filled through
 * setters with the target channel, device serial, speed, duration and login handle. Direction has
 * no setter, so only the two-argument constructor sets it; the no-argument constructor leaves it
 * null. Unset enum fields stay null and unset numbers stay 0.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/** One PTZ command: move or stop in a direction, short or long, on a device channel. */
public class PtzReqParams implements Serializable {
    private int channel;
    private int channelIndex;
    private String deviceSnCode;
    private boolean directControl;
    /**
     * Fixed once constructed; ZoomIn and ZoomOut also travel here as directions.
     */
    private Direction direction;
    private Duration duration;
    private long loginHandle;
    private Operation operation;
    private int speed;

    public PtzReqParams() {
    }

    public PtzReqParams(Operation operation, Direction direction) {
        this.operation = operation;
        this.direction = direction;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    /**
     * Named getDirectControl rather than isDirectControl; it returns the flag as set, false by
     * default.
     */
    public boolean getDirectControl() {
        return directControl;
    }

    public void setDirectControl(boolean directControl) {
        this.directControl = directControl;
    }

    public Direction getDirection() {
        return direction;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Eight pan and tilt directions plus two zoom ones, listed in alphabetical order, so their
     * ordinal values follow that order.
     */
    public enum Direction {
        Down, Left, Left_down, Left_up, Right, Right_down, Right_up, Up, ZoomIn, ZoomOut
    }

    public enum Duration {
        Long, Short
    }

    public enum Operation {
        Move, Stop
    }

}
