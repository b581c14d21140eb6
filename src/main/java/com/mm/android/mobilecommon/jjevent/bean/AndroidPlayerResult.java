package com.mm.android.mobilecommon.jjevent.bean;

import java.io.Serializable;

/** Outcome of starting the player; its simple name keys the failure text in the play log. */
public class AndroidPlayerResult implements Serializable {
    public String res;
    public String error;
}
