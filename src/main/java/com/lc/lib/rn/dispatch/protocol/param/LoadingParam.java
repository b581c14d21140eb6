package com.lc.lib.rn.dispatch.protocol.param;

/**
 * Parameters of common/showLoading: the text the container shows.
 */
public class LoadingParam {
    public String message;
}
