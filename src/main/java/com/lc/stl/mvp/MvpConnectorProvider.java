/*
 * Exposes a host's MvpConnector; both MVP base classes implement it.
 */
package com.lc.stl.mvp;

public interface MvpConnectorProvider {

    MvpConnector getMvpConnector();
}
