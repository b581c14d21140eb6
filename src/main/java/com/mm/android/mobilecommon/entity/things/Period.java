package com.mm.android.mobilecommon.entity.things;

/** A day a key or plan applies on, sent by its name. */
public enum Period {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
}
