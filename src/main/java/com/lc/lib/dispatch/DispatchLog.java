/*
 * Shares one logger tagged "dispatch" across the package.
 */
package com.lc.lib.dispatch;

import com.lc.lib.dispatch.util.Logger2;

public interface DispatchLog {
    Logger2 LOGGER = Logger2.forTag("dispatch");
}
