/*
 * Empty type for a restriction's trigger; it carries no data.
 */
package com.lc.device.detail.restriction;

public class Trigger {
}
