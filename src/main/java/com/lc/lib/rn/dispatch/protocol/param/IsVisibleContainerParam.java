package com.lc.lib.rn.dispatch.protocol.param;

/**
 * Parameters of common/isVisibleContainer: the key (hash code) of the container asked about.
 */
public class IsVisibleContainerParam {
    public String containerKey;
}
