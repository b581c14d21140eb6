/*
 * Turns a PtzReqParams request into INetSDK.SDKPTZControl calls for one channel of a logged-in
 * device, and builds per-user API names by appending the current user's key. Each direction or
 * zoom case picks a command number and puts the speed into the byte parameters. A short request
 * that is not a stop is followed at once by a matching stop call.
 */
package com.mm.android.lc.ipDevice.play;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class PtzControlHelper {

    /**
     * Plain string concatenation: the user key is placed after the API name.
     */
    public static String appendUnifiedApiKey(String apiName) {
        return apiName + ProviderLocator.getUserProvider().getUserKey();
    }

    public static void sendPtzControl(PtzReqParams params) {
        // pn stays 0 for every command.
        byte pn = 0;
        int pCommand = 0;
        byte param1 = 0;
        byte param2 = 0;
        // The four straight moves and both zoom cases carry the speed only in param2, while the
        // four diagonals carry it in both param1 and param2. A direction with no case leaves
        // command 0 and both parameters 0. The byte cast keeps the low 8 bits, so a speed of 200
        // is sent as -56.
        switch(params.getDirection()) {
            case Up:
                pCommand = 0;
                param2 = (byte) params.getSpeed();
                break;
            case Down:
                pCommand = 1;
                param2 = (byte) params.getSpeed();
                break;
            case Left:
                pCommand = 2;
                param2 = (byte) params.getSpeed();
                break;
            case Right:
                pCommand = 3;
                param2 = (byte) params.getSpeed();
                break;
            case Left_up:
                pCommand = 32;
                param1 = (byte) params.getSpeed();
                param2 = (byte) params.getSpeed();
                break;
            case Right_up:
                pCommand = 33;
                param1 = (byte) params.getSpeed();
                param2 = (byte) params.getSpeed();
                break;
            case Right_down:
                pCommand = 35;
                param1 = (byte) params.getSpeed();
                param2 = (byte) params.getSpeed();
                break;
            case Left_down:
                pCommand = 34;
                param1 = (byte) params.getSpeed();
                param2 = (byte) params.getSpeed();
                break;
            case ZoomOut:
                pCommand = 4;
                param2 = (byte) params.getSpeed();
                break;
            case ZoomIn:
                pCommand = 5;
                param2 = (byte) params.getSpeed();
                break;
        }
        // A stop sends the same command values as the start, with the stop flag set.
        boolean stop = params.getOperation()== PtzReqParams.Operation.Stop;
        INetSDK.SDKPTZControl(params.getLoginHandle(), params.getChannel(), pCommand, param1, param2, pn, stop);
        // a short press sends the stop command right after the start command
        if (params.getDuration()== PtzReqParams.Duration.Short && !stop)
            INetSDK.SDKPTZControl(params.getLoginHandle(), params.getChannel(), pCommand, param1, param2, pn, true);
    }
}
