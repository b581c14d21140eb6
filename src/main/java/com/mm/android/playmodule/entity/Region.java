package com.mm.android.playmodule.entity;

import java.io.Serializable;

/**
 * A detection region as the device keeps it: a named motion area (its points as a JSON array), or
 * the human / car areas of the AI detection with the number of areas the device takes.
 */
public class Region implements Serializable {
    private String name;
    private String motion;
    private String human;
    private String car;
    private String humanCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public String getHuman() {
        return human;
    }

    public void setHuman(String human) {
        this.human = human;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getHumanCount() {
        return humanCount;
    }
}
