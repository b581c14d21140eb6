package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class PtzReqParams implements Serializable {
    private String channel;
    private String channelIndex;
    private String deviceSnCode;
    private boolean directControl;
    private String direction;
    private Duration duration;
    private long loginHandle;
    private String operation;
    private int speed;

    public String getChannel() {
        return channel;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public boolean getDirectControl() {
        return directControl;
    }

    public void setDirectControl(boolean directControl) {
        this.directControl = directControl;
    }

    public String getDirection() {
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

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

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
