package com.mm.android.devicehomemodule.p_group.entity;

import java.io.Serializable;

/**
 * One channel or alarm input of a device in a group (see GroupDeviceLite).
 */
public class GroupChannelLite implements Serializable {
}
