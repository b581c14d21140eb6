/*
 * Offers one static hook that takes a request, its response, trace and request ids, an error code,
 * a start time and both packet sizes, and its body does nothing with them.
 */
package com.mm.android.saasmodule.smbnetwork;

import lib.toolkit.core.log.LogManager;
import lib.toolkit.core.log.Logger;

import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;

public class SmbNetworkReporter {
    private static Logger logger = LogManager.getLogger("Smb-network");

    public static void reportTransfer(TelberenRequest telberenRequest, TelberenResponse telberenResponse, String traceId, String requestId, String errorCode, long startTime, long requestPackSize, long resposePackSize) {
        // No-op.
    }
}
