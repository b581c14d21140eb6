package com.mm.easy4IpApi;

/**
 * Told of status codes of the P2P component (e.g. 40004, 40005 when the account session is refused).
 */
public interface ISdkListener {
    void onStatus(int status);
}
