package com.lc.lib.rn.dispatch.protocol.param;

/**
 * Parameters of rn/setResult: the result the container hands back to its opener.
 */
public class SetResultParam {
    public String result;
}
