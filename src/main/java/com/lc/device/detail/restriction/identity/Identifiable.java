/*
 * Contract for objects that expose a string identifier through getIdentifier.
 */
package com.lc.device.detail.restriction.identity;

public interface Identifiable {

    String getIdentifier();
}
