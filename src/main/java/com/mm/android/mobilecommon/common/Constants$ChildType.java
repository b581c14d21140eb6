/*
 * Enum with two constants, AP then CHANNEL, in declared order.
 */
package com.mm.android.mobilecommon.common;

public enum Constants$ChildType {
        AP,
        CHANNEL
    }
