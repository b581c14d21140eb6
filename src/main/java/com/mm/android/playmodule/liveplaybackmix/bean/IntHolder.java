/*
 * Immutable box holding one int, set once at construction.
 */
package com.mm.android.playmodule.liveplaybackmix.bean;

public class IntHolder {
    private final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
